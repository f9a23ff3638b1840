/*
 * Applies a consumed inviter reward to local state: on OK it updates or drops the referral in
 * MemoryCache, then publishes the user's new points through DataObserver.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.server.workers.referral.consumeReward.ConsumeInviterRewardResult
import com.prinevo.neutrinosdk.server.workers.referral.data.AfterConsumeReward
import com.prinevo.sociali.storage.MemoryCache

internal class ConsumeInviterRewardHandler private constructor() {
    companion object {
        val instance: ConsumeInviterRewardHandler = ConsumeInviterRewardHandler()
    }

    fun consumeInviterRewardResult(it: ConsumeInviterRewardResult) {
        Logger.i("DataUpdater", "consume inviter reward result: $it")

        if (it == ConsumeInviterRewardResult.OK) {
            // The cast expects an OK result to carry an AfterConsumeReward; any other pack type
            // throws ClassCastException here.
            val pack = it.pack as AfterConsumeReward
            val referral = pack.referral
            // With no further reward the referral is removed and the cached active-referral count
            // drops by one; the count is left alone when inviterStats is null.
            if (!referral.nextInviterReward.isHasNextReward) {
                MemoryCache.inviterStats?.let { stats -> stats.totalActiveReferrals-- }
                MemoryCache.remove(referral)
            } else {
                MemoryCache.update(referral)
            }

            DataObserver.update(pack.userPointsData)
        }
    }
}
