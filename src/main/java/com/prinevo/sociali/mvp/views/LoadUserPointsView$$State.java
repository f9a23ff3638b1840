/*
 * Records every LoadUserPointsView call as a command object, so a view that attaches later or is
 * recreated can be brought to the same state. Each interface method builds its command and hands
 * it to the ViewCommands queue through beforeApply. It then forwards the call to every attached
 * view, noting the command in that view's current-state set, and finally calls afterApply.
 * restoreState replays the queue onto a view together with that set, and SSEStrategy, passed into
 * each command's constructor, governs both steps.
 */
package com.prinevo.sociali.mvp.views;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.sociali.mvp.strategies.SSEStrategy;

import java.util.Set;

public class LoadUserPointsView$$State extends MvpViewState<LoadUserPointsView> implements LoadUserPointsView {

    /**
     * Queue of commands kept for views that attach or re-attach later; every interface method
     * below feeds it.
     */
    private ViewCommands<LoadUserPointsView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(LoadUserPointsView view, Set<ViewCommand<LoadUserPointsView>> currentState) {
        // With nothing queued there is nothing to replay.
        if (this.mViewCommands.isEmpty()) {
            return;
        }

        this.mViewCommands.reapply(view, currentState);
    }

    @Override
    public void onStartLoadUserPointsData() {
        OnStartLoadUserPointsDataCommand command = new OnStartLoadUserPointsDataCommand();
        // The command reaches the queue before the check for attached views. It is therefore kept
        // even when no view is attached, can reach one later through restoreState, and in that
        // case afterApply is not called.
        this.mViewCommands.beforeApply(command);

        if(this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for(LoadUserPointsView view : this.mViews) {
            // Adding the command to this view's current-state set marks it as already applied to
            // that view.
            this.getCurrentState(view).add(command);
            view.onStartLoadUserPointsData();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void onSuccessLoad(UserPointsData userPointsData) {
        OnSuccessLoadCommand command = new OnSuccessLoadCommand(userPointsData);
        this.mViewCommands.beforeApply(command);

        if(this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for(LoadUserPointsView view : this.mViews) {
            this.getCurrentState(view).add(command);
            view.onSuccessLoad(userPointsData);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void onFailureLoad(LoadUserPointsView.ErrorInfo info) {
        OnFailureLoadCommand command = new OnFailureLoadCommand(info);
        this.mViewCommands.beforeApply(command);

        if(this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for(LoadUserPointsView view : this.mViews) {
            this.getCurrentState(view).add(command);
            view.onFailureLoad(info);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Carries the ErrorInfo so that a replay delivers the same failure.
     */
    public class OnFailureLoadCommand extends ViewCommand<LoadUserPointsView> {

        public final LoadUserPointsView.ErrorInfo info;

        OnFailureLoadCommand(LoadUserPointsView.ErrorInfo info) {
            super("onFailureLoad", SSEStrategy.class);
            this.info = info;
        }

        @Override
        public void apply(LoadUserPointsView mvpView) {
            mvpView.onFailureLoad(this.info);
            // Replay marks the command as applied to this view, as the direct calls in the outer
            // class do.
            LoadUserPointsView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class OnSuccessLoadCommand extends ViewCommand<LoadUserPointsView> {

        public final UserPointsData data;

        OnSuccessLoadCommand(UserPointsData data) {
            super("onSuccessLoad", SSEStrategy.class);
            this.data = data;
        }

        @Override
        public void apply(LoadUserPointsView mvpView) {
            mvpView.onSuccessLoad(this.data);
            LoadUserPointsView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class OnStartLoadUserPointsDataCommand extends ViewCommand<LoadUserPointsView> {

        OnStartLoadUserPointsDataCommand() {
            super("onStartLoadUserPointsData", SSEStrategy.class);
        }

        @Override
        public void apply(LoadUserPointsView mvpView) {
            mvpView.onStartLoadUserPointsData();
            LoadUserPointsView$$State.this.getCurrentState(mvpView).add(this);
        }
    }
}
