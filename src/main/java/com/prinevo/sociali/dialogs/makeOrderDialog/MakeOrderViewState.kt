/*
 * Acts as the view for MakeOrderPresenter and passes its calls on to the dialogs. Each view call
 * is wrapped in a command object, handed to the library's command queue, then applied to every
 * attached view. The queue keeps commands according to their strategy, so a view that attaches
 * later can have them replayed through restoreState. A replayed command records itself in that
 * view's current state, which lets the replay tell which commands the view already has.
 */
package com.prinevo.sociali.dialogs.makeOrderDialog

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.ViewCommands
import com.prinevo.neutrinosdk.server.workers.common.data.HintForFakeUser
import com.prinevo.sociali.mvp.strategies.SSEStrategy

class MakeOrderViewState : MvpViewState<MakeOrderView>(), MakeOrderView {
    /**
     * Queue of commands kept for replay; the strategy each command names decides which of them
     * stay.
     */
    private val mViewCommands = ViewCommands<MakeOrderView>()

    override fun restoreState(view: MakeOrderView?, currentState: MutableSet<ViewCommand<MakeOrderView>>?) {
        // Replay is skipped when nothing is queued; otherwise queued commands are reapplied, with
        // currentState telling which ones the view already has.
        if (!mViewCommands.isEmpty()) mViewCommands
                .reapply(view, currentState)
    }

    override fun onError(error: MakeOrderView.Error) {
        val command = OnErrorCommand(error)
        // beforeApply runs even with no attached view, so the strategy can keep the command for a
        // view that attaches later; afterApply runs only after at least one view has received it.
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (view in mViews) {
                // The command is recorded in the view's state before the call, which keeps that
                // state in step with what the view has received for later restores.
                getCurrentState(view).add(command)
                view.onError(error)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun onSuccess(isNew: Boolean) {
        val command = OnSuccessCommand(isNew)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (view in mViews) {
                getCurrentState(view).add(command)
                view.onSuccess(isNew)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun onStartMakingOrder() {
        val command = OnStartMakingOrderCommand()
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (view in mViews) {
                getCurrentState(view).add(command)
                view.onStartMakingOrder()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun setHint(hint: HintForFakeUser) {
        val command = SetHintCommand(hint)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (view in mViews) {
                getCurrentState(view).add(command)
                view.setHint(hint)
            }
            mViewCommands.afterApply(command)
        }
    }

    inner class SetHintCommand(val hint: HintForFakeUser) : ViewCommand<MakeOrderView>("setHint", SSEStrategy::class.java) {
        override fun apply(mvpView: MakeOrderView?) {
            // The non-null assertion throws if replay ever passes a null view.
            mvpView!!.setHint(hint)
            getCurrentState(mvpView).add(this)
        }
    }

    inner class OnStartMakingOrderCommand : ViewCommand<MakeOrderView>("onStartMakingOrder", SSEStrategy::class.java) {
        override fun apply(mvpView: MakeOrderView?) {
            mvpView!!.onStartMakingOrder()
            getCurrentState(mvpView).add(this)
        }
    }

    inner class OnSuccessCommand(val isNew: Boolean) : ViewCommand<MakeOrderView>("onSuccess", SSEStrategy::class.java) {
        override fun apply(mvpView: MakeOrderView?) {
            mvpView!!.onSuccess(isNew)
            getCurrentState(mvpView).add(this)
        }
    }

    inner class OnErrorCommand(val error: MakeOrderView.Error) : ViewCommand<MakeOrderView>("onError", SSEStrategy::class.java) {
        override fun apply(mvpView: MakeOrderView?) {
            mvpView!!.onError(error)
            getCurrentState(mvpView).add(this)
        }
    }
}
