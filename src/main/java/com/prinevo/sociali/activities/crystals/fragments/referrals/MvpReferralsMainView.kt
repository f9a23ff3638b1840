/*
 * Defines what the referrals presenter can tell its screen: the lists, a paging flag, inviter
 * stats, and start/stop states, errors and results for three operations (update, load and reward
 * claim). Each method carries a Moxy strategy that decides whether a view that attaches later is
 * handed the last value or never sees the call; the nested enums are the values these calls carry.
 */
package com.prinevo.sociali.activities.crystals.fragments.referrals

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.prinevo.neutrinosdk.server.workers.referral.data.InviterStats
import com.prinevo.neutrinosdk.server.workers.referral.data.Referral
import com.prinevo.neutrinosdk.server.workers.referral.data.Reward

interface MvpReferralsMainView : MvpView {
    /**
     * AddToEndSingleStrategy keeps only the latest call of this method in the view-state queue, so
     * a view that attaches later is handed the current value.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setHasNext(hasMore: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setItems(rewards: List<Reward>, referrals: List<Referral>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setReferrals(referrals: List<Referral>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setRewards(rewards: List<Reward>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setInviterStats(stats: InviterStats)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setUpdateState(state: UpdateState)

    /**
     * SkipStrategy calls are not kept in the queue, so a one-shot event like this error reaches
     * only the views attached at that moment and is not replayed.
     */
    @StateStrategyType(SkipStrategy::class)
    fun setUpdateError(error: UpdateError)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setGetRewardState(state: GetRewardState)

    @StateStrategyType(SkipStrategy::class)
    fun setGetRewardError(error: GetRewardError)

    @StateStrategyType(SkipStrategy::class)
    fun onRewardReceived(crystals: Int, energy: Int)

    @StateStrategyType(SkipStrategy::class)
    fun setGetRewardResult(result: GetRewardResult)

    @StateStrategyType(SkipStrategy::class)
    fun updateReferral(referral: Referral)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setDataState(state: DataState)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setLoadState(state: LoadState)

    @StateStrategyType(SkipStrategy::class)
    fun setLoadError(error: LoadError)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun addReferrals(referrals: List<Referral>)


    /**
     * START and STOP bracket an update; because setUpdateState keeps only its last call, a view
     * reattached in the middle of an update sees START.
     */
    enum class UpdateState {
        START,
        STOP
    }

    enum class DataState {
        HAS_DATA,
        HAS_NOT_DATA
    }

    enum class LoadState {
        START,
        STOP
    }

    enum class LoadError {
        BACKEND_ERROR,
        CONNECTION_ERROR,
        SMT_WENT_WRONG
    }

    enum class UpdateError {
        BACKEND_ERROR,
        CONNECTION_ERROR,
        SMT_WENT_WRONG
    }

    enum class GetRewardState {
        START,
        STOP
    }

    enum class GetRewardResult {
        OK,
        ALREADY_CONSUMED,
        TO_EARLY
    }

    enum class GetRewardError {
        BACKEND_ERROR,
        CONNECTION_ERROR,
        SMT_WENT_WRONG
    }
}
