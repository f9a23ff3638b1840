/*
 * Records every presenter call on the use-energy view as a command object, forwards it to each
 * attached view, and keeps a replay queue for views that attach later. Each public method builds
 * its command and lets the queue's strategy act through beforeApply. Then, only when views are
 * attached, it marks the command applied per view, calls the view, and runs afterApply.
 * restoreState hands the queue to a newly attached view, skipping commands already in that view's
 * current state. AddToEndSingleStrategy commands stay queued as the latest of their kind, while
 * SkipStrategy commands reach only views present at call time.
 */
package com.prinevo.sociali.activities.energy.fragment.useEnergy

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.ViewCommands
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.prinevo.neutrinosdk.server.workers.common.data.AfterExchangeEnergyPack
import com.prinevo.neutrinosdk.server.workers.energy.data.EnergyToCrystalsExchangeItem

/**
 * Implements MvpUseEnergyView itself, so callers treat it as the view while it fans each call out
 * to the views in the inherited mViews set.
 */
class `MvpUseEnergyView$$State` : MvpViewState<MvpUseEnergyView>(), MvpUseEnergyView {
    /**
     * Replay queue shared by all views; its contents are shaped by each command's strategy, not by
     * which views were attached when the call was made.
     */
    private val mViewCommands = ViewCommands<MvpUseEnergyView>()

    /**
     * Called when a view attaches; currentState holds commands that view has already seen, and
     * reapply runs the rest from the queue in order.
     */
    override fun restoreState(view: MvpUseEnergyView?, currentState: MutableSet<ViewCommand<MvpUseEnergyView>>?) {
        // With nothing queued, such as when only SkipStrategy calls were made, the view gets no
        // replay.
        if (!mViewCommands.isEmpty) mViewCommands.reapply(view, currentState)
    }

    /**
     * Same shape as every override below: beforeApply runs first even with no view attached, so
     * the status is still queued and shown once a view attaches.
     */
    override fun setExchangeEnergyStatus(status: Int) {
        val stateCommand = SetExchangeEnergyStatusCommand(status)
        // With AddToEndSingleStrategy this drops any earlier SetExchangeEnergyStatusCommand from
        // the queue and appends this one, so calls with status 0 then 1 leave only 1 for replay.
        mViewCommands.beforeApply(stateCommand)
        // mViews is null or empty when no view is attached; then the command stays only in the
        // queue and afterApply is not reached.
        if (mViews != null && !mViews.isEmpty()) {
            for (mView in mViews) {
                // Adding to the view's current state before calling it marks the command as
                // delivered, so a later restoreState for this view does not run it a second time.
                getCurrentState(mView).add(stateCommand)
                mView.setExchangeEnergyStatus(status)
            }
            // afterApply runs once for the whole loop, not once per view.
            mViewCommands.afterApply(stateCommand)
        }
    }

    override fun setRestoreEnergyStatus(status: Int) {
        val stateCommand = SetRestoreEnergyStatusCommand(status)
        mViewCommands.beforeApply(stateCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (mView in mViews) {
                getCurrentState(mView).add(stateCommand)
                mView.setRestoreEnergyStatus(status)
            }
            mViewCommands.afterApply(stateCommand)
        }
    }

    override fun setLoadPacksStatus(status: Int) {
        val stateCommand = SetLoadPacksStatusCommand(status)
        mViewCommands.beforeApply(stateCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (mView in mViews) {
                getCurrentState(mView).add(stateCommand)
                mView.setLoadPacksStatus(status)
            }
            mViewCommands.afterApply(stateCommand)
        }
    }

    override fun setRestoreEnergyResponse(result: Int) {
        val stateCommand = SetRestoreEnergyResponseCommand(result)
        mViewCommands.beforeApply(stateCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (mView in mViews) {
                getCurrentState(mView).add(stateCommand)
                mView.setRestoreEnergyResponse(result)
            }
            mViewCommands.afterApply(stateCommand)
        }
    }

    override fun setExchangeEnergyResponse(result: Int) {
        val stateCommand = SetExchangeEnergyResponseCommand(result)
        mViewCommands.beforeApply(stateCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (mView in mViews) {
                getCurrentState(mView).add(stateCommand)
                mView.setExchangeEnergyResponse(result)
            }
            mViewCommands.afterApply(stateCommand)
        }
    }

    override fun setEnergyToCrystalsExchangePack(pack: AfterExchangeEnergyPack) {
        val stateCommand = SetEnergyToCrystalsExchangePackCommand(pack)
        mViewCommands.beforeApply(stateCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (mView in mViews) {
                getCurrentState(mView).add(stateCommand)
                mView.setEnergyToCrystalsExchangePack(pack)
            }
            mViewCommands.afterApply(stateCommand)
        }
    }

    /**
     * Under SkipStrategy beforeApply leaves the queue untouched, so the error goes only to views
     * attached now; with none attached it is dropped.
     */
    override fun setRestoreEnergyError(error: Int) {
        val stateCommand = SetRestoreEnergyErrorCommand(error)
        mViewCommands.beforeApply(stateCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (mView in mViews) {
                getCurrentState(mView).add(stateCommand)
                mView.setRestoreEnergyError(error)
            }
            mViewCommands.afterApply(stateCommand)
        }
    }

    override fun setLoadPacksError(error: Int) {
        val stateCommand = SetLoadPacksErrorCommand(error)
        mViewCommands.beforeApply(stateCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (mView in mViews) {
                getCurrentState(mView).add(stateCommand)
                mView.setLoadPacksError(error)
            }
            mViewCommands.afterApply(stateCommand)
        }
    }

    override fun setExchangeEnergyError(error: Int) {
        val stateCommand = SetExchangeEnergyErrorCommand(error)
        mViewCommands.beforeApply(stateCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (mView in mViews) {
                getCurrentState(mView).add(stateCommand)
                mView.setExchangeEnergyError(error)
            }
            mViewCommands.afterApply(stateCommand)
        }
    }

    /**
     * The command keeps the same list reference it was given, with no copy made here.
     */
    override fun setItems(items: List<EnergyToCrystalsExchangeItem>) {
        val stateCommand = SetItemsCommand(items)
        mViewCommands.beforeApply(stateCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (mView in mViews) {
                getCurrentState(mView).add(stateCommand)
                mView.setItems(items)
            }
            mViewCommands.afterApply(stateCommand)
        }
    }

    override fun setEnergy(energy: Int) {
        val stateCommand = SetEnergyCommand(energy)
        mViewCommands.beforeApply(stateCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (mView in mViews) {
                getCurrentState(mView).add(stateCommand)
                mView.setEnergy(energy)
            }
            mViewCommands.afterApply(stateCommand)
        }
    }

    override fun setRestoreEnergyPrice(restoreEnergyPrice: Int) {
        val stateCommand = SetRestoreEnergyPriceCommand(restoreEnergyPrice)
        mViewCommands.beforeApply(stateCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (mView in mViews) {
                getCurrentState(mView).add(stateCommand)
                mView.setRestoreEnergyPrice(restoreEnergyPrice)
            }
            mViewCommands.afterApply(stateCommand)
        }
    }

    override fun setOptimalCrystalsCount(count: Int) {
        val stateCommand = SetOptimalCrystalsCountCommand(count)
        mViewCommands.beforeApply(stateCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (mView in mViews) {
                getCurrentState(mView).add(stateCommand)
                mView.setOptimalCrystalsCount(count)
            }
            mViewCommands.afterApply(stateCommand)
        }
    }

    /**
     * Though it takes no arguments, it still uses AddToEndSingleStrategy, so repeated calls leave
     * one OnHasDataCommand queued and a new view gets onHasData once.
     */
    override fun onHasData() {
        val stateCommand = OnHasDataCommand()
        mViewCommands.beforeApply(stateCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (mView in mViews) {
                getCurrentState(mView).add(stateCommand)
                mView.onHasData()
            }
            mViewCommands.afterApply(stateCommand)
        }
    }

    /**
     * Run by reapply: apply calls the view, then records itself in that view's current state so
     * the same view is not given it again. Every command class below follows this shape and
     * differs only in method, argument and strategy.
     */
    inner class OnHasDataCommand : ViewCommand<MvpUseEnergyView>("onHasData", AddToEndSingleStrategy::class.java) {


        override fun apply(mvpView: MvpUseEnergyView?) {
            // The !! makes a null view throw a NullPointerException before anything is recorded.
            mvpView!!.onHasData()
            getCurrentState(mvpView).add(this)
        }
    }

    /**
     * The strategy class given to ViewCommand is what ViewCommands uses for queue handling; here
     * it matches the AddToEndSingleStrategy annotation on setOptimalCrystalsCount.
     */
    inner class SetOptimalCrystalsCountCommand(val count: Int) : ViewCommand<MvpUseEnergyView>("setOptimalCrystalsCount", AddToEndSingleStrategy::class.java) {


        override fun apply(mvpView: MvpUseEnergyView?) {
            mvpView!!.setOptimalCrystalsCount(count)
            getCurrentState(mvpView).add(this)
        }
    }

    inner class SetRestoreEnergyPriceCommand(val restoreEnergyPrice: Int) : ViewCommand<MvpUseEnergyView>("setRestoreEnergyPrice", AddToEndSingleStrategy::class.java) {


        override fun apply(mvpView: MvpUseEnergyView?) {
            mvpView!!.setRestoreEnergyPrice(restoreEnergyPrice)
            getCurrentState(mvpView).add(this)
        }
    }

    inner class SetEnergyCommand(val energy: Int) : ViewCommand<MvpUseEnergyView>("setEnergy", AddToEndSingleStrategy::class.java) {


        override fun apply(mvpView: MvpUseEnergyView?) {
            mvpView!!.setEnergy(energy)
            getCurrentState(mvpView).add(this)
        }
    }

    inner class SetItemsCommand(val items: List<EnergyToCrystalsExchangeItem>) : ViewCommand<MvpUseEnergyView>("setItems", AddToEndSingleStrategy::class.java) {


        override fun apply(mvpView: MvpUseEnergyView?) {
            mvpView!!.setItems(items)
            getCurrentState(mvpView).add(this)
        }
    }

    /**
     * With SkipStrategy this command is never queued, so reapply does not replay this error code
     * to a view that attaches later.
     */
    inner class SetExchangeEnergyErrorCommand(val error: Int) : ViewCommand<MvpUseEnergyView>("setExchangeEnergyError", SkipStrategy::class.java) {


        override fun apply(mvpView: MvpUseEnergyView?) {
            mvpView!!.setExchangeEnergyError(error)
            getCurrentState(mvpView).add(this)
        }
    }

    inner class SetLoadPacksErrorCommand(val error: Int) : ViewCommand<MvpUseEnergyView>("setLoadPacksError", SkipStrategy::class.java) {


        override fun apply(mvpView: MvpUseEnergyView?) {
            mvpView!!.setLoadPacksError(error)
            getCurrentState(mvpView).add(this)
        }
    }

    inner class SetRestoreEnergyErrorCommand(val error: Int) : ViewCommand<MvpUseEnergyView>("setRestoreEnergyError", SkipStrategy::class.java) {


        override fun apply(mvpView: MvpUseEnergyView?) {
            mvpView!!.setRestoreEnergyError(error)
            getCurrentState(mvpView).add(this)
        }
    }

    /**
     * Holds the pack object and replays it to new views until a newer pack call replaces it in the
     * queue.
     */
    inner class SetEnergyToCrystalsExchangePackCommand(val pack: AfterExchangeEnergyPack) : ViewCommand<MvpUseEnergyView>("setEnergyToCrystalsExchangePack", AddToEndSingleStrategy::class.java) {


        override fun apply(mvpView: MvpUseEnergyView?) {
            mvpView!!.setEnergyToCrystalsExchangePack(pack)
            getCurrentState(mvpView).add(this)
        }
    }

    /**
     * Replays the last restore result to a view that attaches later, since AddToEndSingleStrategy
     * keeps it queued, unlike the error commands.
     */
    inner class SetRestoreEnergyResponseCommand(val result: Int) : ViewCommand<MvpUseEnergyView>("setRestoreEnergyResponse", AddToEndSingleStrategy::class.java) {


        override fun apply(mvpView: MvpUseEnergyView?) {
            mvpView!!.setRestoreEnergyResponse(result)
            getCurrentState(mvpView).add(this)
        }
    }

    inner class SetExchangeEnergyResponseCommand(val result: Int) : ViewCommand<MvpUseEnergyView>("setExchangeEnergyResponse", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: MvpUseEnergyView?) {
            mvpView!!.setExchangeEnergyResponse(result)
            getCurrentState(mvpView).add(this)
        }
    }

    /**
     * Only the latest load-packs status stays queued, so a new view sees the current status rather
     * than every change.
     */
    inner class SetLoadPacksStatusCommand(val status: Int) : ViewCommand<MvpUseEnergyView>("setLoadPacksStatus", AddToEndSingleStrategy::class.java) {


        override fun apply(mvpView: MvpUseEnergyView?) {
            mvpView!!.setLoadPacksStatus(status)
            getCurrentState(mvpView).add(this)
        }
    }

    inner class SetRestoreEnergyStatusCommand(val status: Int) : ViewCommand<MvpUseEnergyView>("setRestoreEnergyStatus", AddToEndSingleStrategy::class.java) {


        override fun apply(mvpView: MvpUseEnergyView?) {
            mvpView!!.setRestoreEnergyStatus(status)
            getCurrentState(mvpView).add(this)
        }
    }

    inner class SetExchangeEnergyStatusCommand(val status: Int) : ViewCommand<MvpUseEnergyView>("setExchangeEnergyStatus", AddToEndSingleStrategy::class.java) {


        override fun apply(mvpView: MvpUseEnergyView?) {
            mvpView!!.setExchangeEnergyStatus(status)
            getCurrentState(mvpView).add(this)
        }
    }

}
