/*
 * Declares what the energy-changes presenter can tell its screen: load status, load error and the
 * transaction list. Status and items use AddToEndSingleStrategy, so only the latest of each is
 * replayed to a reattached view. Errors use SkipStrategy and are shown only to a view attached at
 * that moment.
 */
package com.prinevo.sociali.activities.energy.fragment.energyChanges

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.prinevo.neutrinosdk.server.workers.energy.data.AggregatedEnergyTransaction

interface MvpEnergyChangesView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setUpdateTransactionsStatus(status: UpdateTransactionsStatus)
    @StateStrategyType(SkipStrategy::class)
    fun setUpdateTransactionsError(error: UpdateTransactionsError)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setItems(items: List<AggregatedEnergyTransaction>)

    enum class UpdateTransactionsStatus {
        START, STOP
    }

    enum class UpdateTransactionsError {
        BACKEND_EXCEPTION, IO_EXCEPTION, SMT_WENT_WRONG
    }
}
