/*
 * Sits between the presenter and any number of attached referral screens, passing each view call
 * on to them and recording it so that a screen attaching later can be brought up to date. Every
 * interface method wraps its arguments in an inner command object and lets the shared command
 * queue update itself through beforeApply. It then calls the method on each attached view, marking
 * the command as applied for that view, and finishes with afterApply. When a view attaches,
 * restoreState replays the queued commands, and each command's apply records itself in that view's
 * current state.
 */
package com.prinevo.sociali.activities.crystals.fragments.referrals

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.ViewCommands
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.prinevo.neutrinosdk.server.workers.referral.data.InviterStats
import com.prinevo.neutrinosdk.server.workers.referral.data.Referral
import com.prinevo.neutrinosdk.server.workers.referral.data.Reward

/**
 * Implements the view interface itself, so the presenter talks to this object instead of a
 * concrete screen; mViews and getCurrentState come from MvpViewState.
 */
class `MvpReferralsMainView$$State` : MvpViewState<MvpReferralsMainView>(), MvpReferralsMainView {
    /**
     * Queue of commands kept for replay. Which calls stay in it depends on each command's
     * strategy, so here it holds at most one command per AddToEndSingleStrategy tag and none of
     * the SkipStrategy ones.
     */
    private val mViewCommands: ViewCommands<MvpReferralsMainView> = ViewCommands()
    /**
     * currentState holds the commands this view has already received, and reapply is given it so
     * that those commands can be left out when the view is brought up to date.
     */
    override fun restoreState(view: MvpReferralsMainView, currentState: Set<ViewCommand<MvpReferralsMainView>>) {
        // An empty queue has nothing to replay, for example when only SkipStrategy calls have been
        // made so far.
        if (!mViewCommands.isEmpty)
            mViewCommands.reapply(view, currentState)
    }

    /**
     * setHasNext shows the pattern every method below repeats; only the command class and the
     * forwarded call differ.
     */
    override fun setHasNext(hasMore: Boolean) {
        val command = SetHasNextCommand(hasMore)
        // This runs before the view check, so the command enters the queue even when no view is
        // attached: setHasNext(true) made with no screen is stored and later replayed by
        // restoreState.
        mViewCommands.beforeApply(command)
        // With no views the method returns here, skipping the view calls and afterApply, so a
        // SkipStrategy command such as setLoadError is simply lost.
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            // Marking the command for the view before calling it stops a later restoreState for
            // the same view from delivering it a second time.
            getCurrentState(view).add(command)
            view.setHasNext(hasMore)
        }
        // Lets the queue finish handling the command after delivery; this line is reached only
        // when at least one view was attached.
        mViewCommands.afterApply(command)
    }

    /**
     * rewards and referrals travel as one command, so a replay delivers both lists together in one
     * call, exactly as last sent.
     */
    override fun setItems(rewards: List<Reward>, referrals: List<Referral>) {
        val command = SetItemsCommand(rewards, referrals)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            getCurrentState(view).add(command)
            view.setItems(rewards,referrals)
        }
        mViewCommands.afterApply(command)
    }

    override fun setReferrals(referrals: List<Referral>) {
        val command = SetReferralsCommand(referrals)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            getCurrentState(view).add(command)
            view.setReferrals(referrals)
        }
        mViewCommands.afterApply(command)
    }

    override fun setRewards(rewards: List<Reward>) {
        val command = SetRewardsCommand(rewards)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            getCurrentState(view).add(command)
            view.setRewards(rewards)
        }
        mViewCommands.afterApply(command)
    }

    override fun setInviterStats(stats: InviterStats) {
        val command = SetInviterStatsCommand(stats)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            getCurrentState(view).add(command)
            view.setInviterStats(stats)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * UpdateState, GetRewardState and LoadState use AddToEndSingleStrategy, so a newer START or
     * STOP replaces the older one in the queue: after START then STOP, a view attaching later
     * receives only STOP.
     */
    override fun setUpdateState(state: MvpReferralsMainView.UpdateState) {
        val command = SetUpdateStateCommand(state)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            getCurrentState(view).add(command)
            view.setUpdateState(state)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Errors and results use SkipStrategy and are shown only to views attached at the time of the
     * call, never on reattach.
     */
    override fun setUpdateError(error: MvpReferralsMainView.UpdateError) {
        val command = SetUpdateErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            getCurrentState(view).add(command)
            view.setUpdateError(error)
        }
        mViewCommands.afterApply(command)
    }

    override fun setGetRewardState(state: MvpReferralsMainView.GetRewardState) {
        val command = SetGetRewardStateCommand(state)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            getCurrentState(view).add(command)
            view.setGetRewardState(state)
        }
        mViewCommands.afterApply(command)
    }

    override fun setGetRewardError(error: MvpReferralsMainView.GetRewardError) {
        val command = SetGetRewardErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            getCurrentState(view).add(command)
            view.setGetRewardError(error)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Both amounts go in one command: for a call with 5 and 2, each attached view gets
     * onRewardReceived(5, 2) once, and nothing is kept for views that attach afterwards.
     */
    override fun onRewardReceived(crystals: Int, energy: Int) {
        val command = OnRewardReceivedCommand(crystals, energy)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            getCurrentState(view).add(command)
            view.onRewardReceived(crystals, energy)
        }
        mViewCommands.afterApply(command)
    }

    override fun setGetRewardResult(result: MvpReferralsMainView.GetRewardResult) {
        val command = SetGetRewardResultCommand(result)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            getCurrentState(view).add(command)
            view.setGetRewardResult(result)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * updateReferral uses SkipStrategy, so a changed referral is pushed only to views attached at
     * call time, and no copy stays in the queue.
     */
    override fun updateReferral(referral: Referral) {
        val command = UpdateReferralCommand(referral)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            getCurrentState(view).add(command)
            view.updateReferral(referral)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The last setDataState value stays queued, so a view attaching later is told HAS_DATA or
     * HAS_NOT_DATA according to the latest call.
     */
    override fun setDataState(state: MvpReferralsMainView.DataState) {
        val command = SetDataStateCommand(state)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            getCurrentState(view).add(command)
            view.setDataState(state)
        }
        mViewCommands.afterApply(command)
    }

    override fun setLoadState(state: MvpReferralsMainView.LoadState) {
        val command = SetLoadStateCommand(state)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            getCurrentState(view).add(command)
            view.setLoadState(state)
        }
        mViewCommands.afterApply(command)
    }

    override fun setLoadError(error: MvpReferralsMainView.LoadError) {
        val command = SetLoadErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            getCurrentState(view).add(command)
            view.setLoadError(error)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * This uses the same tag-based replacement as the set methods, but its tag differs from
     * setReferrals, so both commands can sit in the queue side by side.
     */
    override fun addReferrals(referrals: List<Referral>) {
        val command = AddReferralsCommand(referrals)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            getCurrentState(view).add(command)
            view.addReferrals(referrals)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each inner command keeps the arguments of one call. The string passed to ViewCommand is its
     * tag, which AddToEndSingleStrategy uses to find and replace the earlier command of the same
     * method.
     */
    inner class AddReferralsCommand(val referrals: List<Referral>) :
            ViewCommand<MvpReferralsMainView>("addReferrals", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MvpReferralsMainView) {
            mvpView.addReferrals(referrals)
            // Recording itself after the call is what lets reapply skip this command when the same
            // view is restored again.
            getCurrentState(mvpView).add(this)
        }
    }
    /**
     * The strategy class given here decides how the queue treats this command; for setLoadError it
     * is SkipStrategy, as declared on the interface.
     */
    inner class SetLoadErrorCommand(val error: MvpReferralsMainView.LoadError) : ViewCommand<MvpReferralsMainView>("setLoadError", SkipStrategy::class.java) {
        override fun apply(mvpView: MvpReferralsMainView) {
            mvpView.setLoadError(error)
            getCurrentState(mvpView).add(this)
        }
    }
    inner class SetLoadStateCommand(val state: MvpReferralsMainView.LoadState) : ViewCommand<MvpReferralsMainView>("setLoadState", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MvpReferralsMainView) {
            mvpView.setLoadState(state)
            getCurrentState(mvpView).add(this)
        }
    }
    inner class SetDataStateCommand(val state: MvpReferralsMainView.DataState) : ViewCommand<MvpReferralsMainView>("setDataState", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MvpReferralsMainView) {
            mvpView.setDataState(state)
            getCurrentState(mvpView).add(this)
        }
    }
    inner class UpdateReferralCommand(val referral: Referral) : ViewCommand<MvpReferralsMainView>("updateReferral", SkipStrategy::class.java) {
        override fun apply(mvpView: MvpReferralsMainView) {
            mvpView.updateReferral(referral)
            getCurrentState(mvpView).add(this)
        }
    }
    inner class SetGetRewardResultCommand(val result: MvpReferralsMainView.GetRewardResult) : ViewCommand<MvpReferralsMainView>("setGetRewardResult", SkipStrategy::class.java) {
        override fun apply(mvpView: MvpReferralsMainView) {
            mvpView.setGetRewardResult(result)
            getCurrentState(mvpView).add(this)
        }
    }
    inner class OnRewardReceivedCommand(val crystals: Int, val energy: Int) : ViewCommand<MvpReferralsMainView>("onRewardReceived", SkipStrategy::class.java) {
        override fun apply(mvpView: MvpReferralsMainView) {
            mvpView.onRewardReceived(crystals, energy)
            getCurrentState(mvpView).add(this)
        }
    }
    inner class SetGetRewardErrorCommand(val error: MvpReferralsMainView.GetRewardError) : ViewCommand<MvpReferralsMainView>("setGetRewardError", SkipStrategy::class.java) {
        override fun apply(mvpView: MvpReferralsMainView) {
            mvpView.setGetRewardError(error)
            getCurrentState(mvpView).add(this)
        }
    }
    inner class SetGetRewardStateCommand(val state: MvpReferralsMainView.GetRewardState) : ViewCommand<MvpReferralsMainView>("setGetRewardState", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MvpReferralsMainView) {
            mvpView.setGetRewardState(state)
            getCurrentState(mvpView).add(this)
        }
    }
    inner class SetUpdateErrorCommand(val error: MvpReferralsMainView.UpdateError) : ViewCommand<MvpReferralsMainView>("setUpdateError", SkipStrategy::class.java) {
        override fun apply(mvpView: MvpReferralsMainView) {
            mvpView.setUpdateError(error)
            getCurrentState(mvpView).add(this)
        }
    }
    inner class SetUpdateStateCommand(val state: MvpReferralsMainView.UpdateState) : ViewCommand<MvpReferralsMainView>("setUpdateState", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MvpReferralsMainView) {
            mvpView.setUpdateState(state)
            getCurrentState(mvpView).add(this)
        }
    }
    inner class SetInviterStatsCommand(val stats: InviterStats) : ViewCommand<MvpReferralsMainView>("setInviterStats", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MvpReferralsMainView) {
            mvpView.setInviterStats(stats)
            getCurrentState(mvpView).add(this)
        }
    }
    inner class SetRewardsCommand(val rewards: List<Reward>) : ViewCommand<MvpReferralsMainView>("setRewards", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MvpReferralsMainView) {
            mvpView.setRewards(rewards)
            getCurrentState(mvpView).add(this)
        }
    }
    inner class SetReferralsCommand(val referrals: List<Referral>) : ViewCommand<MvpReferralsMainView>("setReferrals", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MvpReferralsMainView) {
            mvpView.setReferrals(referrals)
            getCurrentState(mvpView).add(this)
        }
    }
    inner class SetItemsCommand(val rewards: List<Reward>, val referrals: List<Referral>) : ViewCommand<MvpReferralsMainView>("setItems", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MvpReferralsMainView) {
            mvpView.setItems(rewards,referrals)
            getCurrentState(mvpView).add(this)
        }
    }
    /**
     * hasMore is stored as given, so the replayed paging flag is the Boolean from the most recent
     * setHasNext call.
     */
    inner class SetHasNextCommand(val hasMore: Boolean) : ViewCommand<MvpReferralsMainView>("setHasNext", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: MvpReferralsMainView) {
            mvpView.setHasNext(hasMore)
            getCurrentState(mvpView).add(this)
        }
    }
}
