/*
 * Keeps and forwards LoadUserAccessLevelPropertiesView calls, so the load start, the loaded
 * UserAccessLevelProperties or a failure value can reach views that attach later. A call creates a
 * command, queues it with beforeApply and, if views are attached, records it in each view's
 * current state, invokes the same method on that view and then calls afterApply. restoreState
 * feeds the queue back to a view through reapply. Every command uses SSEStrategy, so one rule
 * decides what remains queued.
 */
package com.prinevo.sociali.mvp.views;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.prinevo.neutrinosdk.server.workers.common.data.UserAccessLevelProperties;
import com.prinevo.sociali.mvp.strategies.SSEStrategy;

import java.util.Set;

public class LoadUserAccessLevelPropertiesView$$State extends MvpViewState<LoadUserAccessLevelPropertiesView> implements LoadUserAccessLevelPropertiesView {
    /**
     * Shared command queue; only the constructor assigns it.
     */
    private ViewCommands<LoadUserAccessLevelPropertiesView> mViewCommands;

    public LoadUserAccessLevelPropertiesView$$State() {
        this.mViewCommands = new ViewCommands<LoadUserAccessLevelPropertiesView>();
    }

    @Override
    public void restoreState(LoadUserAccessLevelPropertiesView view, Set<ViewCommand<LoadUserAccessLevelPropertiesView>> currentState) {
        // No kept commands means a newly attached view gets no replayed calls.
        if (this.mViewCommands.isEmpty()) {
            return;
        }

        // The view's current-state set tells reapply which commands this view already has, so they
        // are not repeated.
        this.mViewCommands.reapply(view, currentState);
    }

    @Override
    public void onStartLoadUserAccessLevelProperties() {
        LoadUserAccessLevelPropertiesView$$State.OnStartLoadUserAccessLevelPropertiesCommand onStartLoadUserAccessLevelPropertiesCommand = new LoadUserAccessLevelPropertiesView$$State.OnStartLoadUserAccessLevelPropertiesCommand();
        // Queued first, so the call is kept even when mViews is null or empty.
        this.mViewCommands.beforeApply(onStartLoadUserAccessLevelPropertiesCommand);

        // With no views there is nothing to deliver now; the queued command waits for restoreState
        // and afterApply is skipped.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LoadUserAccessLevelPropertiesView view : mViews) {
            // Marking before the call keeps the view's state in step with what it has been sent.
            getCurrentState(view).add(onStartLoadUserAccessLevelPropertiesCommand);
            view.onStartLoadUserAccessLevelProperties();
        }

        // Runs once per call, after all views got it, not once per view.
        this.mViewCommands.afterApply(onStartLoadUserAccessLevelPropertiesCommand);
    }

    @Override
    public void onSuccessLoad(UserAccessLevelProperties properties) {
        LoadUserAccessLevelPropertiesView$$State.OnSuccessLoadCommand onSuccessLoadCommand = new LoadUserAccessLevelPropertiesView$$State.OnSuccessLoadCommand(properties);
        this.mViewCommands.beforeApply(onSuccessLoadCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LoadUserAccessLevelPropertiesView view : mViews) {
            getCurrentState(view).add(onSuccessLoadCommand);
            view.onSuccessLoad(properties);
        }

        this.mViewCommands.afterApply(onSuccessLoadCommand);
    }

    @Override
    public void onFailureLoad(Error error) {
        LoadUserAccessLevelPropertiesView$$State.OnFailureLoadCommand onFailureLoadCommand = new LoadUserAccessLevelPropertiesView$$State.OnFailureLoadCommand(error);
        this.mViewCommands.beforeApply(onFailureLoadCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LoadUserAccessLevelPropertiesView view : mViews) {
            getCurrentState(view).add(onFailureLoadCommand);
            view.onFailureLoad(error);
        }

        this.mViewCommands.afterApply(onFailureLoadCommand);
    }

    public class OnStartLoadUserAccessLevelPropertiesCommand extends ViewCommand<LoadUserAccessLevelPropertiesView> {
        OnStartLoadUserAccessLevelPropertiesCommand() {
            // Same strategy as the other two commands, taken from the interface annotation.
            super("onStartLoadUserAccessLevelProperties", SSEStrategy.class);
        }

        @Override
        public void apply(LoadUserAccessLevelPropertiesView mvpView) {
            mvpView.onStartLoadUserAccessLevelProperties();
            getCurrentState(mvpView).add(this);
        }
    }


    public class OnSuccessLoadCommand extends ViewCommand<LoadUserAccessLevelPropertiesView> {
        /**
         * Held by reference, so replay passes the same properties object that onSuccessLoad
         * received.
         */
        public final UserAccessLevelProperties properties;

        OnSuccessLoadCommand(UserAccessLevelProperties properties) {
            super("onSuccessLoad", SSEStrategy.class);
            this.properties = properties;
        }

        @Override
        public void apply(LoadUserAccessLevelPropertiesView mvpView) {
            mvpView.onSuccessLoad(properties);
            // Replay records the command as applied, so a second restore on this view does not
            // repeat it.
            getCurrentState(mvpView).add(this);
        }
    }


    public class OnFailureLoadCommand extends ViewCommand<LoadUserAccessLevelPropertiesView> {
        public final Error error;

        OnFailureLoadCommand(Error error) {
            super("onFailureLoad", SSEStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(LoadUserAccessLevelPropertiesView mvpView) {
            mvpView.onFailureLoad(error);
            getCurrentState(mvpView).add(this);
        }
    }

}
