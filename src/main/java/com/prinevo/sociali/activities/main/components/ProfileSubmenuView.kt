/*
 * Declares the view calls for the daily bonus and how each is kept. Errors and bonus amounts use
 * SkipStrategy and are never replayed. The latest DailyBonusState is kept and shown again to a
 * restored view.
 */
package com.prinevo.sociali.activities.main.components

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.prinevo.neutrinosdk.server.workers.common.bonus.data.DailyBonusState

interface ProfileSubmenuView : MvpView {
    @StateStrategyType(SkipStrategy::class)
    fun showGetDailyBonusError(error: Error)

    @StateStrategyType(SkipStrategy::class)
    fun onGotDailyBonus(crystals: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateDailyBonusState(state: DailyBonusState)

    /**
     * SMT_WENT_WRONG also covers stream errors and results the presenter does not handle.
     */
    enum class Error {
        SMT_WENT_WRONG,
        IO_EXCEPTION,
        BACKEND_EXCEPTION,
        ALREADY_GOT_TODAY
    }
}
