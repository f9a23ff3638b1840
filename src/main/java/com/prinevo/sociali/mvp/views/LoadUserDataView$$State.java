/*
 * Mediates LoadUserDataView calls for loading owner data, keeping each as a command so views
 * attached later can receive it. Every method queues its command with beforeApply and then
 * forwards the call to each attached view, having first recorded the command in that view's
 * current state. afterApply runs only after at least one view was called. restoreState replays the
 * queue through reapply, and SSEStrategy, shared by all three commands, governs what the queue
 * keeps.
 */
package com.prinevo.sociali.mvp.views;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.prinevo.neutrinosdk.site.data.OwnerData;
import com.prinevo.sociali.mvp.strategies.SSEStrategy;

import java.util.Set;

public class LoadUserDataView$$State extends MvpViewState<LoadUserDataView> implements LoadUserDataView {
    /**
     * The one queue all methods write to and restoreState reads from.
     */
    private ViewCommands<LoadUserDataView> mViewCommands;

    public LoadUserDataView$$State() {
        this.mViewCommands = new ViewCommands<LoadUserDataView>();
    }

    @Override
    public void restoreState(LoadUserDataView view, Set<ViewCommand<LoadUserDataView>> currentState) {
        // Nothing queued, so nothing to reapply.
        if (this.mViewCommands.isEmpty()) {
            return;
        }

        this.mViewCommands.reapply(view, currentState);
    }

    @Override
    public void onStartLoadOwnerData() {
        LoadUserDataView$$State.OnStartLoadOwnerDataCommand onStartLoadOwnerDataCommand = new LoadUserDataView$$State.OnStartLoadOwnerDataCommand();
        // Queued before the view check so the command outlives a moment with no attached views.
        this.mViewCommands.beforeApply(onStartLoadOwnerDataCommand);

        // Early return leaves the command queued but skips afterApply.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LoadUserDataView view : mViews) {
            // Recorded before the call so this view is counted as having received the command.
            getCurrentState(view).add(onStartLoadOwnerDataCommand);
            view.onStartLoadOwnerData();
        }

        this.mViewCommands.afterApply(onStartLoadOwnerDataCommand);
    }

    @Override
    public void onSuccessLoadOwnerData(OwnerData data) {
        LoadUserDataView$$State.OnSuccessLoadOwnerDataCommand onSuccessLoadOwnerDataCommand = new LoadUserDataView$$State.OnSuccessLoadOwnerDataCommand(data);
        this.mViewCommands.beforeApply(onSuccessLoadOwnerDataCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LoadUserDataView view : mViews) {
            getCurrentState(view).add(onSuccessLoadOwnerDataCommand);
            view.onSuccessLoadOwnerData(data);
        }

        this.mViewCommands.afterApply(onSuccessLoadOwnerDataCommand);
    }

    @Override
    public void onFailureLoadOwnerData(ErrorInfo info) {
        LoadUserDataView$$State.OnFailureLoadOwnerDataCommand onFailureLoadOwnerDataCommand = new LoadUserDataView$$State.OnFailureLoadOwnerDataCommand(info);
        // The ErrorInfo is captured as passed, throwable included, for later replay.
        this.mViewCommands.beforeApply(onFailureLoadOwnerDataCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LoadUserDataView view : mViews) {
            getCurrentState(view).add(onFailureLoadOwnerDataCommand);
            view.onFailureLoadOwnerData(info);

        }

        this.mViewCommands.afterApply(onFailureLoadOwnerDataCommand);
    }

    public class OnStartLoadOwnerDataCommand extends ViewCommand<LoadUserDataView> {
        OnStartLoadOwnerDataCommand() {
            // All three commands here use SSEStrategy.
            super("onStartLoadOwnerData", SSEStrategy.class);
        }

        @Override
        public void apply(LoadUserDataView mvpView) {
            mvpView.onStartLoadOwnerData();
            getCurrentState(mvpView).add(this);
        }
    }


    public class OnSuccessLoadOwnerDataCommand extends ViewCommand<LoadUserDataView> {
        /**
         * Kept by reference; a replay delivers this same OwnerData object.
         */
        public final OwnerData data;

        OnSuccessLoadOwnerDataCommand(OwnerData data) {
            super("onSuccessLoadOwnerData", SSEStrategy.class);
            this.data = data;
        }

        @Override
        public void apply(LoadUserDataView mvpView) {
            mvpView.onSuccessLoadOwnerData(data);
            getCurrentState(mvpView).add(this);
        }
    }


    public class OnFailureLoadOwnerDataCommand extends ViewCommand<LoadUserDataView> {
        /**
         * Holds the category and optional cause together, so a replayed failure keeps its
         * throwable.
         */
        public final ErrorInfo info;

        OnFailureLoadOwnerDataCommand(ErrorInfo info) {
            super("onFailureLoadOwnerData", SSEStrategy.class);
            this.info = info;
        }

        @Override
        public void apply(LoadUserDataView mvpView) {
            mvpView.onFailureLoadOwnerData(info);
            // Records the replayed command as applied so later restores skip it for this view.
            getCurrentState(mvpView).add(this);
        }
    }

}
