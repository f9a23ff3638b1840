/*
 * Stores a loaded page of referrals in MemoryCache and tracks paging. A page with no previous page
 * replaces the cached referrals, and a later page is appended. The relation id of the page's last
 * referral is kept in referralsLastRelationId.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.server.workers.referral.data.ReferralsPack
import com.prinevo.sociali.storage.MemoryCache
import com.prinevo.sociali.storage.MemoryCacheCore

internal object DataUpdaterReferralsPackHandler : (ReferralsPack) -> Unit {

    override operator fun invoke(result: ReferralsPack) {
        handleReferralsPack(result)
    }

    fun handleReferralsPack(result: ReferralsPack) {
        Logger.i("DataUpdater", "loaded referrals pack: $result")
        val referrals = result.referrals
        // The next-page flag is copied before any branch, so it is set for every page, empty or
        // not.
        MemoryCache.hasNextReferralsPage = result.isHasNext
        // For example, a first page with relation ids 30, 20, 10 replaces the list and sets the
        // last id to 10, while an empty first page keeps the old last id.
        if (!result.isHasPrevious) {
            MemoryCache.setReferralsPack(result)
            if (!referrals.isEmpty())
                MemoryCache.referralsLastRelationId = referrals[referrals.size - 1].relationId
        } else {
            MemoryCache.addReferralsPack(result)
            // An empty later page resets the last id to NO_ID.
            if (referrals.isEmpty())
                MemoryCache.referralsLastRelationId = MemoryCacheCore.NO_ID
            else
                MemoryCache.referralsLastRelationId = referrals[referrals.size - 1].relationId
        }
    }
}
