/*
 * Keeps and replays what the presenter tells the purchases view. Each PurchasesView method wraps
 * its arguments in a command and lets the command queue apply that method's strategy. It then
 * passes the call to every attached view and records the command as delivered to each one. When a
 * view attaches, restoreState replays the queued commands it has not yet received, through each
 * command's apply.
 */
package com.prinevo.sociali.activities.purchases.mvp.views

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.ViewCommands
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.prinevo.sociali.activities.purchases.entities.AbsPurchase
import com.prinevo.sociali.activities.purchases.entities.PurchasesItemsPack
import com.prinevo.sociali.activities.purchases.mvp.views.PurchasesView.BuyError
import com.prinevo.sociali.activities.purchases.mvp.views.PurchasesView.BuyingStep
import com.prinevo.sociali.activities.purchases.mvp.views.PurchasesView.CompleteBuyingPack
import com.prinevo.sociali.activities.purchases.mvp.views.PurchasesView.LoadError

class `PurchasesView$$State` : MvpViewState<PurchasesView>(), PurchasesView {
    /**
     * Queue of commands kept for replay; the strategy of each command decides in beforeApply
     * whether it is stored. A single-state command clears the queue and becomes its only entry.
     */
    private val mViewCommands = ViewCommands<PurchasesView>()

    /**
     * currentState holds the commands this view already received; reapply skips those and applies
     * the rest, so a reattached view does not get the same onPurchasesLoaded twice.
     */
    override fun restoreState(view: PurchasesView, currentState: Set<ViewCommand<PurchasesView>>) {
        // Nothing queued, for example when only skip-strategy commands were sent, so there is
        // nothing to replay.
        if (mViewCommands.isEmpty) {
            return
        }

        mViewCommands.reapply(view, currentState)
    }

    override fun onStartLoadingPurchases() {
        val command = OnStartLoadingPurchasesCommand()
        // The strategy runs before delivery, so the command is queued even when no view is
        // attached.
        mViewCommands.beforeApply(command)

        // With no attached view the call ends here and afterApply is not reached; for this
        // single-state command the queued copy reaches the next view that attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            // Recording the command before the call marks it as delivered to this view, so a later
            // restoreState will not replay it.
            getCurrentState(view).add(command)
            view.onStartLoadingPurchases()
        }

        mViewCommands.afterApply(command)
    }

    override fun onErrorLoadingPurchases(error: LoadError) {
        val command = OnErrorLoadingPurchasesCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            getCurrentState(view).add(command)
            view.onErrorLoadingPurchases(error)
        }

        mViewCommands.afterApply(command)
    }

    override fun onPurchasesLoaded(pack: PurchasesItemsPack) {
        val command = OnPurchasesLoadedCommand(pack)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            getCurrentState(view).add(command)
            view.onPurchasesLoaded(pack)
        }

        mViewCommands.afterApply(command)
    }

    override fun onErrorBuying(error: BuyError, purchase: AbsPurchase<*>) {
        // SkipStrategy stores nothing in beforeApply, so if no view is attached right now this
        // buying error is lost rather than shown later.
        val command = OnErrorBuyingCommand(error, purchase)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            getCurrentState(view).add(command)
            view.onErrorBuying(error, purchase)
        }

        mViewCommands.afterApply(command)
    }

    override fun onAlreadyBought(purchase: AbsPurchase<*>) {
        val command = OnAlreadyBoughtCommand(purchase)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            getCurrentState(view).add(command)
            view.onAlreadyBought(purchase)
        }

        mViewCommands.afterApply(command)
    }

    override fun onBuyingComplete(pack: CompleteBuyingPack) {
        val command = OnBuyingCompleteCommand(pack)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            getCurrentState(view).add(command)
            view.onBuyingComplete(pack)
        }

        mViewCommands.afterApply(command)
    }

    override fun onBuyingStep(step: BuyingStep, willBeContinue: Boolean) {
        // Each step is a separate skip command and none are queued, so a view that attaches
        // mid-purchase gets only the steps sent after it attached.
        val command = OnBuyingStepCommand(step, willBeContinue)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            getCurrentState(view).add(command)
            view.onBuyingStep(step, willBeContinue)
        }

        mViewCommands.afterApply(command)
    }

    override fun onBuyingInterrupted() {
        val command = OnBuyingInterruptedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            getCurrentState(view).add(command)
            view.onBuyingInterrupted()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Replay path: apply calls the view first and then adds itself to that view's current state,
     * while the direct method adds the command before its call.
     */
    inner class OnStartLoadingPurchasesCommand : ViewCommand<PurchasesView>("onStartLoadingPurchases", SingleStateStrategy::class.java) {

        override fun apply(mvpView: PurchasesView) {
            mvpView.onStartLoadingPurchases()
            getCurrentState(mvpView).add(this)
        }
    }

    /**
     * Holds the error so that a replayed call passes the same value.
     */
    inner class OnErrorLoadingPurchasesCommand(val error: LoadError) : ViewCommand<PurchasesView>("onErrorLoadingPurchases", SingleStateStrategy::class.java) {

        override fun apply(mvpView: PurchasesView) {
            mvpView.onErrorLoadingPurchases(error)
            getCurrentState(mvpView).add(this)
        }
    }

    inner class OnPurchasesLoadedCommand(val pack: PurchasesItemsPack) : ViewCommand<PurchasesView>("onPurchasesLoaded", SingleStateStrategy::class.java) {

        override fun apply(mvpView: PurchasesView) {
            mvpView.onPurchasesLoaded(pack)
            getCurrentState(mvpView).add(this)
        }
    }

    /**
     * Marked with SkipStrategy, which does not queue it, so restoreState has no command of this
     * kind to replay.
     */
    inner class OnErrorBuyingCommand(val error: BuyError, val purchase: AbsPurchase<*>) : ViewCommand<PurchasesView>("onErrorBuying", SkipStrategy::class.java) {

        override fun apply(mvpView: PurchasesView) {
            mvpView.onErrorBuying(error, purchase)
            getCurrentState(mvpView).add(this)
        }
    }

    inner class OnAlreadyBoughtCommand(val purchase: AbsPurchase<*>) : ViewCommand<PurchasesView>("onAlreadyBought", SkipStrategy::class.java) {

        override fun apply(mvpView: PurchasesView) {
            mvpView.onAlreadyBought(purchase)
            getCurrentState(mvpView).add(this)
        }
    }

    inner class OnBuyingCompleteCommand(val pack: CompleteBuyingPack) : ViewCommand<PurchasesView>("onBuyingComplete", SkipStrategy::class.java) {

        override fun apply(mvpView: PurchasesView) {
            mvpView.onBuyingComplete(pack)
            getCurrentState(mvpView).add(this)
        }
    }

    inner class OnBuyingStepCommand(val step: BuyingStep, val willBeContinue: Boolean) : ViewCommand<PurchasesView>("onBuyingStep", SkipStrategy::class.java) {

        override fun apply(mvpView: PurchasesView) {
            mvpView.onBuyingStep(step, willBeContinue)
            getCurrentState(mvpView).add(this)
        }
    }

    inner class OnBuyingInterruptedCommand : ViewCommand<PurchasesView>("onBuyingInterrupted", SkipStrategy::class.java) {

        override fun apply(mvpView: PurchasesView) {
            mvpView.onBuyingInterrupted()
            getCurrentState(mvpView).add(this)
        }
    }
}
