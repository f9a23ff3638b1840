/*
 * Records and forwards commands for MvpEnergyChangesView so that a view attaching later can be
 * brought up to date. Each setter wraps its argument in a command and hands it to
 * mViewCommands.beforeApply, so the command's strategy decides what stays queued. It then calls
 * every attached view and adds the command to that view's current state. restoreState replays the
 * queue to a view, passing along the commands the view already has.
 */
package com.prinevo.sociali.activities.energy.fragment.energyChanges

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.ViewCommands
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.prinevo.neutrinosdk.server.workers.energy.data.AggregatedEnergyTransaction

class MvpEnergyChangesViewState : MvpViewState<MvpEnergyChangesView>(), MvpEnergyChangesView {
    /**
     * One queue is shared by all views, and what it holds depends on each command's strategy; for
     * example, two setItems calls leave only the second one queued.
     */
    private val mViewCommands = ViewCommands<MvpEnergyChangesView>()

    override fun restoreState(view: MvpEnergyChangesView, currentState: Set<ViewCommand<MvpEnergyChangesView>>) {
        if (!mViewCommands.isEmpty()) {
            mViewCommands.reapply(view, currentState)
        }
    }

    override fun setUpdateTransactionsStatus(status: MvpEnergyChangesView.UpdateTransactionsStatus) {
        val command = SetUpdateTransactionsStatusCommand(status)
        // The command is queued before the view check, so a status set while no view is attached
        // still reaches the next view through restoreState; afterApply runs only when some view
        // received it.
        mViewCommands.beforeApply(command)
        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                getCurrentState(view).add(command)
                view.setUpdateTransactionsStatus(status)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun setUpdateTransactionsError(error: MvpEnergyChangesView.UpdateTransactionsError) {
        val command = SetUpdateTransactionsErrorCommand(error)
        // Under SkipStrategy the error is not kept for replay, so it reaches only the views
        // attached now.
        mViewCommands.beforeApply(command)
        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                getCurrentState(view).add(command)
                view.setUpdateTransactionsError(error)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun setItems(items: List<AggregatedEnergyTransaction>) {
        val command = SetItemsCommand(items)
        mViewCommands.beforeApply(command)
        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                getCurrentState(view).add(command)
                view.setItems(items)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Replays a status onto a view and records itself in that view's current state, matching what
     * the setter does for live views.
     */
    inner class SetUpdateTransactionsStatusCommand internal constructor(val status: MvpEnergyChangesView.UpdateTransactionsStatus) : ViewCommand<MvpEnergyChangesView>("setUpdateTransactionsStatus", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: MvpEnergyChangesView) {
            mvpView.setUpdateTransactionsStatus(status)
            getCurrentState(mvpView).add(this)
        }
    }

    inner class SetUpdateTransactionsErrorCommand internal constructor(val error: MvpEnergyChangesView.UpdateTransactionsError) : ViewCommand<MvpEnergyChangesView>("setUpdateTransactionsError", SkipStrategy::class.java) {

        override fun apply(mvpView: MvpEnergyChangesView) {
            mvpView.setUpdateTransactionsError(error)
            getCurrentState(mvpView).add(this)
        }
    }

    inner class SetItemsCommand internal constructor(val items: List<AggregatedEnergyTransaction>) : ViewCommand<MvpEnergyChangesView>("setItems", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: MvpEnergyChangesView) {
            mvpView.setItems(items)
            getCurrentState(mvpView).add(this)
        }
    }
}
