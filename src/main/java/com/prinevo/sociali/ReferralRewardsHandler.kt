package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.referral.data.RewardsForReferralPack
import rx.functions.Action1

/**
 * Caches the loaded rewards under the referral id given at construction.
 */
internal class ReferralRewardsHandler(private val referralId: Long) : Action1<RewardsForReferralPack> {
    override fun call(pack: RewardsForReferralPack) {
        DataUpdater.cacheRewardsForReferralPack(referralId).invoke(pack)
    }
}
