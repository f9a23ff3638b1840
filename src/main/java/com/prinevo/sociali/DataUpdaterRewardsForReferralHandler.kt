/*
 * Stores the further reward from each pack in MemoryCache under the referral id given at
 * construction. There is no result check or log, so every pack is stored.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.referral.data.RewardsForReferralPack
import com.prinevo.sociali.storage.MemoryCache

internal class DataUpdaterRewardsForReferralHandler(private val referralId: Long) : (RewardsForReferralPack) -> Unit {

    override operator fun invoke(result: RewardsForReferralPack) {
        handleRewardsForReferralPack(result)
    }

    fun handleRewardsForReferralPack(result: RewardsForReferralPack) {
        MemoryCache.addRewardsForReferral(referralId, result.furtherReward)
    }
}
