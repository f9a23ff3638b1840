/*
 * Commands for the referrals intro screen: a loading status and whether the user has invited
 * anyone. Each method keeps only its latest call, which Moxy replays to a re-attached view.
 */
package com.prinevo.sociali.activities.crystals.fragments.referrals

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface MvpReferralsIntroView : MvpView {
    enum class UpdateStatus {
        START,
        STOP
    }

    enum class DataState {
        HAS_INVITED_USERS,
        HAS_NOT_INVITED_USERS
    }

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setUpdateStatus(status: UpdateStatus)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setDataState(state: DataState)
}
