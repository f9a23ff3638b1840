/*
 * Rx map step that turns a rewards-for-referral result into its rewards pack; it reads no other
 * part of the result, so the steps after it see only the pack.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.referral.data.RewardsForReferralPack
import com.prinevo.neutrinosdk.server.workers.referral.getRewardsForReferral.GetRewardForReferralResult
import rx.functions.Func1

internal object RewardsPackExtractor : Func1<GetRewardForReferralResult, RewardsForReferralPack> {
    override fun call(result: GetRewardForReferralResult): RewardsForReferralPack = result.pack
}
