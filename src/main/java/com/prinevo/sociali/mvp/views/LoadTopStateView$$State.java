/*
 * Keeps and forwards LoadTopStateView calls, so a view that attaches late or is recreated still
 * sees the load start, its UserTopState result or its failure. Each method queues a command
 * through beforeApply, calls every attached view after recording the command in that view's
 * current state, then calls afterApply. When no view is attached, the method returns right after
 * queueing. restoreState replays the queue onto a view, and all three commands share SSEStrategy.
 */
package com.prinevo.sociali.mvp.views;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.prinevo.neutrinosdk.server.workers.top.data.UserTopState;
import com.prinevo.sociali.mvp.strategies.SSEStrategy;

import java.util.Set;

public class LoadTopStateView$$State extends MvpViewState<LoadTopStateView> implements LoadTopStateView {
    /**
     * One queue for every method, filled by beforeApply and read back by restoreState.
     */
    private ViewCommands<LoadTopStateView> mViewCommands;

    public LoadTopStateView$$State() {
        this.mViewCommands = new ViewCommands<LoadTopStateView>();
    }

    @Override
    public void restoreState(LoadTopStateView view, Set<ViewCommand<LoadTopStateView>> currentState) {
        // An empty queue means no call has been kept, so there is nothing to replay.
        if (this.mViewCommands.isEmpty()) {
            return;
        }

        this.mViewCommands.reapply(view, currentState);
    }

    @Override
    public void onStartLoadTopState() {
        LoadTopStateView$$State.OnStartLoadTopStateCommand onStartLoadTopStateCommand = new LoadTopStateView$$State.OnStartLoadTopStateCommand();
        this.mViewCommands.beforeApply(onStartLoadTopStateCommand);

        // The command is already queued here, so returning early still leaves it for the next view
        // that attaches.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LoadTopStateView view : mViews) {
            // Recording before the call marks the command as delivered to this view, so reapply
            // will not send it again.
            getCurrentState(view).add(onStartLoadTopStateCommand);
            view.onStartLoadTopState();
        }

        // Reached only after at least one view was called.
        this.mViewCommands.afterApply(onStartLoadTopStateCommand);
    }

    @Override
    public void onSuccess(UserTopState topState) {
        LoadTopStateView$$State.OnSuccessCommand onSuccessCommand = new LoadTopStateView$$State.OnSuccessCommand(topState);
        this.mViewCommands.beforeApply(onSuccessCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LoadTopStateView view : mViews) {
            getCurrentState(view).add(onSuccessCommand);
            view.onSuccess(topState);
        }

        this.mViewCommands.afterApply(onSuccessCommand);
    }

    @Override
    public void onFailure(Error error) {
        LoadTopStateView$$State.OnFailureCommand onFailureCommand = new LoadTopStateView$$State.OnFailureCommand(error);
        this.mViewCommands.beforeApply(onFailureCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LoadTopStateView view : mViews) {
            getCurrentState(view).add(onFailureCommand);
            view.onFailure(error);
        }

        this.mViewCommands.afterApply(onFailureCommand);
    }

    public class OnStartLoadTopStateCommand extends ViewCommand<LoadTopStateView> {
        OnStartLoadTopStateCommand() {
            // All three commands pass SSEStrategy, matching the interface-level annotation.
            super("onStartLoadTopState", SSEStrategy.class);
        }

        @Override
        public void apply(LoadTopStateView mvpView) {
            mvpView.onStartLoadTopState();
            getCurrentState(mvpView).add(this);
        }
    }


    public class OnSuccessCommand extends ViewCommand<LoadTopStateView> {
        /**
         * Stored as passed; a replay hands the view this same object.
         */
        public final UserTopState topState;

        OnSuccessCommand(UserTopState topState) {
            super("onSuccess", SSEStrategy.class);
            this.topState = topState;
        }

        @Override
        public void apply(LoadTopStateView mvpView) {
            mvpView.onSuccess(topState);
            getCurrentState(mvpView).add(this);
        }
    }


    public class OnFailureCommand extends ViewCommand<LoadTopStateView> {
        public final Error error;

        OnFailureCommand(Error error) {
            super("onFailure", SSEStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(LoadTopStateView mvpView) {
            mvpView.onFailure(error);
            getCurrentState(mvpView).add(this);
        }
    }

}
