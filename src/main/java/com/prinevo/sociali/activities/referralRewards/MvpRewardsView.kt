/*
 * Describes the commands the rewards presenter sends to its screen. AddToEndSingleStrategy keeps
 * only the latest call of each such method to replay to a reattached view, while SkipStrategy
 * shows errors only to a view attached at that moment.
 */
package com.prinevo.sociali.activities.referralRewards

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.prinevo.neutrinosdk.server.workers.referral.data.RewardForReferral

interface MvpRewardsView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setUpdateState(state: Int)

    @StateStrategyType(SkipStrategy::class)
    fun setUpdateError(error: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setRewards(rewards: List<RewardForReferral>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setCounters(gottenCrystals: Int, futureCrystals: Int)
}
