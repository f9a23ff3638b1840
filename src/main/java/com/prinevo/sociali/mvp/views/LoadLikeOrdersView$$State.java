/*
 * Stands between a presenter and its LoadLikeOrdersView instances, so that calls made while no
 * view is attached, or before a view is recreated, are kept and replayed. Each interface method
 * wraps its arguments in a command and queues it with beforeApply. It then forwards the call to
 * every view in mViews, marking the command in that view's current state, and finishes with
 * afterApply. restoreState later replays the queue onto a view, and the strategy class each
 * command passes to its super constructor decides which commands stay queued.
 */
package com.prinevo.sociali.mvp.views;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder;
import com.prinevo.sociali.mvp.strategies.SkipClearStrategy;

import java.util.List;
import java.util.Set;

public class LoadLikeOrdersView$$State extends MvpViewState<LoadLikeOrdersView> implements LoadLikeOrdersView {
    /**
     * Single queue shared by all four methods and restoreState; it is assigned only in the
     * constructor.
     */
    private ViewCommands<LoadLikeOrdersView> mViewCommands;

    public LoadLikeOrdersView$$State() {
        this.mViewCommands = new ViewCommands<LoadLikeOrdersView>();
    }

    @Override
    public void restoreState(LoadLikeOrdersView view, Set<ViewCommand<LoadLikeOrdersView>> currentState) {
        // With nothing queued there is nothing to replay, so the view is left untouched.
        if (this.mViewCommands.isEmpty()) {
            return;
        }

        // Passing the view's current-state set lets reapply skip commands that view has already
        // received.
        this.mViewCommands.reapply(view, currentState);
    }

    @Override
    public void onStartLoadLikeOrders() {
        LoadLikeOrdersView$$State.OnStartLoadLikeOrdersCommand onStartLoadLikeOrdersCommand = new LoadLikeOrdersView$$State.OnStartLoadLikeOrdersCommand();
        // beforeApply runs before the empty-views check, so the command is queued even with no
        // view attached and can reach the next view through restoreState; afterApply is only
        // reached when at least one view was called.
        this.mViewCommands.beforeApply(onStartLoadLikeOrdersCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LoadLikeOrdersView view : mViews) {
            // Recording the command before the call marks it as delivered to this view, so a later
            // restoreState does not send it twice.
            getCurrentState(view).add(onStartLoadLikeOrdersCommand);
            view.onStartLoadLikeOrders();
        }

        this.mViewCommands.afterApply(onStartLoadLikeOrdersCommand);
    }

    @Override
    public void onSuccess(List<LikeOrder> orders) {
        LoadLikeOrdersView$$State.OnSuccessCommand onSuccessCommand = new LoadLikeOrdersView$$State.OnSuccessCommand(orders);
        this.mViewCommands.beforeApply(onSuccessCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LoadLikeOrdersView view : mViews) {
            getCurrentState(view).add(onSuccessCommand);
            view.onSuccess(orders);
        }

        this.mViewCommands.afterApply(onSuccessCommand);
    }

    @Override
    public void setLikeOrders(List<LikeOrder> orders) {
        LoadLikeOrdersView$$State.SetLikeOrdersCommand setLikeOrdersCommand = new LoadLikeOrdersView$$State.SetLikeOrdersCommand(orders);
        this.mViewCommands.beforeApply(setLikeOrdersCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LoadLikeOrdersView view : mViews) {
            getCurrentState(view).add(setLikeOrdersCommand);
            view.setLikeOrders(orders);
        }

        this.mViewCommands.afterApply(setLikeOrdersCommand);
    }

    @Override
    public void onFailure(Error error) {
        LoadLikeOrdersView$$State.OnFailureCommand onFailureCommand = new LoadLikeOrdersView$$State.OnFailureCommand(error);
        this.mViewCommands.beforeApply(onFailureCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LoadLikeOrdersView view : mViews) {
            getCurrentState(view).add(onFailureCommand);
            view.onFailure(error);
        }

        this.mViewCommands.afterApply(onFailureCommand);
    }

    public class OnStartLoadLikeOrdersCommand extends ViewCommand<LoadLikeOrdersView> {
        OnStartLoadLikeOrdersCommand() {
            // AddToEndSingleStrategy keeps only the newest start command, at the end of the queue,
            // so repeated load starts do not pile up.
            super("onStartLoadLikeOrders", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(LoadLikeOrdersView mvpView) {
            mvpView.onStartLoadLikeOrders();
            // Marks the replayed command as applied to this view, as the live path does before its
            // call.
            getCurrentState(mvpView).add(this);
        }
    }


    public class OnSuccessCommand extends ViewCommand<LoadLikeOrdersView> {
        /**
         * Stored as passed, not copied, so a replay hands the view the same list object, including
         * any later changes made to it.
         */
        public final List<LikeOrder> orders;

        OnSuccessCommand(List<LikeOrder> orders) {
            // The three result and failure commands all use SkipClearStrategy, so they follow one
            // keep rule while the start command follows another.
            super("onSuccess", SkipClearStrategy.class);
            this.orders = orders;
        }

        @Override
        public void apply(LoadLikeOrdersView mvpView) {
            mvpView.onSuccess(orders);
            getCurrentState(mvpView).add(this);
        }
    }


    public class SetLikeOrdersCommand extends ViewCommand<LoadLikeOrdersView> {
        public final List<LikeOrder> orders;

        SetLikeOrdersCommand(List<LikeOrder> orders) {
            super("setLikeOrders", SkipClearStrategy.class);
            this.orders = orders;
        }

        @Override
        public void apply(LoadLikeOrdersView mvpView) {
            mvpView.setLikeOrders(orders);
            getCurrentState(mvpView).add(this);
        }
    }


    public class OnFailureCommand extends ViewCommand<LoadLikeOrdersView> {
        public final Error error;

        OnFailureCommand(Error error) {
            super("onFailure", SkipClearStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(LoadLikeOrdersView mvpView) {
            mvpView.onFailure(error);
            getCurrentState(mvpView).add(this);
        }
    }

}
