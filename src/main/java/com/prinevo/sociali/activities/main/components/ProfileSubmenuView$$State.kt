/*
 * Stands between the presenter and its views. Each view call becomes a command, goes to every
 * attached view and is stored according to its strategy. Each method first calls beforeApply so
 * the strategy can update the stored queue. It then adds the command to each view's current state
 * and calls the view, and calls afterApply only if at least one view was attached.
 * updateDailyBonusState uses AddToEndSingleStrategy, so only the latest state is kept and replayed
 * on restore. The error and bonus-amount calls use SkipStrategy, so they are never stored and
 * reach only views attached at that moment.
 */
package com.prinevo.sociali.activities.main.components

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.ViewCommands
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.prinevo.neutrinosdk.server.workers.common.bonus.data.DailyBonusState

class `ProfileSubmenuView$$State` : MvpViewState<ProfileSubmenuView>(), ProfileSubmenuView {
    private var mViewCommands: ViewCommands<ProfileSubmenuView>

    init {
        mViewCommands = ViewCommands<ProfileSubmenuView>()
    }

    override fun restoreState(view: ProfileSubmenuView, currentState: Set<ViewCommand<ProfileSubmenuView>>) {
        // Replays stored commands only when there are any. currentState is the set of commands the
        // view already holds.
        if (!mViewCommands.isEmpty()) {
            mViewCommands.reapply(view, currentState)
        }
    }

    override fun showGetDailyBonusError(error: ProfileSubmenuView.Error) {
        val command = ShowGetDailyBonusErrorCommand(error)
        // beforeApply runs even with no views attached, so a stored command still waits for the
        // next view.
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                getCurrentState(view).add(command)
                view.showGetDailyBonusError(error)
            }
            // afterApply runs only when at least one view received the call.
            mViewCommands.afterApply(command)
        }
    }

    override fun onGotDailyBonus(number: Int) {
        val command = OnGotDailyBonusCommand(number)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                getCurrentState(view).add(command)
                view.onGotDailyBonus(number)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun updateDailyBonusState(state: DailyBonusState) {
        val command = UpdateDailyBonusStateCommand(state)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                getCurrentState(view).add(command)
                view.updateDailyBonusState(state)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The tag "updateDailyBonusState" groups these commands. AddToEndSingleStrategy drops earlier
     * commands with the same tag and keeps only the newest.
     */
    inner class UpdateDailyBonusStateCommand(val state: DailyBonusState) : ViewCommand<ProfileSubmenuView>("updateDailyBonusState", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ProfileSubmenuView) {
            mvpView.updateDailyBonusState(state)
            // A replayed command records itself in the view's current state, the same as the
            // direct-call path.
            getCurrentState(mvpView).add(this)
        }
    }

    inner class OnGotDailyBonusCommand(val number: Int) : ViewCommand<ProfileSubmenuView>("onGotDailyBonus", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileSubmenuView) {
            mvpView.onGotDailyBonus(number)
            getCurrentState(mvpView).add(this)
        }
    }

    inner class ShowGetDailyBonusErrorCommand(val error: ProfileSubmenuView.Error) : ViewCommand<ProfileSubmenuView>("showGetDailyBonusError", SkipStrategy::class.java) {
        override fun apply(mvpView: ProfileSubmenuView) {
            mvpView.showGetDailyBonusError(error)
            getCurrentState(mvpView).add(this)
        }
    }
}
