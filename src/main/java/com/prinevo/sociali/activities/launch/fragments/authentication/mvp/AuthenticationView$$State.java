/*
 * Implements AuthenticationView as a Moxy view state that records every call as a command and
 * forwards it to the attached views. Each method builds a command and hands it to the command
 * queue through beforeApply. When views are attached, it applies the command to each one, noting
 * it in that view's current state before calling it, then calls afterApply. Because every command
 * uses AddToEndStrategy, the queue keeps all calls in order, and restoreState replays those a view
 * has not yet seen when it attaches.
 */
package com.prinevo.sociali.activities.launch.fragments.authentication.mvp;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

import java.util.Set;

public class AuthenticationView$$State extends MvpViewState<AuthenticationView> implements AuthenticationView {
    /**
     * Queue of recorded commands for all views; it outlives detached views so later views can be
     * brought up to date from it.
     */
    private ViewCommands<AuthenticationView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(AuthenticationView view, Set<ViewCommand<AuthenticationView>> currentState) {
        // With nothing recorded there is nothing to replay.
        if (mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(view, currentState);
    }

    @Override
    public void onAuthenticated() {
        AuthenticationView$$State.OnAuthenticatedCommand onAuthenticatedCommand = new AuthenticationView$$State.OnAuthenticatedCommand();
        mViewCommands.beforeApply(onAuthenticatedCommand);

        // With no view attached the command is only queued, and reaches a view later through
        // restoreState.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (AuthenticationView view : mViews) {
            // Marking before calling keeps a later restoreState from replaying this command to the
            // same view.
            getCurrentState(view).add(onAuthenticatedCommand);
            view.onAuthenticated();
        }
        // Runs only when at least one view was attached, because the early return above skips it.
        mViewCommands.afterApply(onAuthenticatedCommand);
    }

    /**
     * Replays onAuthenticated during restoreState and records it, so it is not replayed again to
     * that view.
     */
    public class OnAuthenticatedCommand extends ViewCommand<AuthenticationView> {
        OnAuthenticatedCommand() {
            super("onAuthenticated", AddToEndStrategy.class);
        }

        @Override
        public void apply(AuthenticationView mvpView) {
            mvpView.onAuthenticated();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void onAuthenticationTaskStarted() {
        AuthenticationView$$State.OnAuthenticationTaskStartedCommand onAuthenticationTaskStartedCommand = new AuthenticationView$$State.OnAuthenticationTaskStartedCommand();
        mViewCommands.beforeApply(onAuthenticationTaskStartedCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (AuthenticationView view : mViews) {
            getCurrentState(view).add(onAuthenticationTaskStartedCommand);
            view.onAuthenticationTaskStarted();
        }
        mViewCommands.afterApply(onAuthenticationTaskStartedCommand);
    }

    /**
     * Same replay-and-record behaviour as OnAuthenticatedCommand, for the start notification.
     */
    public class OnAuthenticationTaskStartedCommand extends ViewCommand<AuthenticationView> {
        OnAuthenticationTaskStartedCommand() {
            super("onAuthenticationTaskStarted", AddToEndStrategy.class);
        }

        @Override
        public void apply(AuthenticationView mvpView) {
            mvpView.onAuthenticationTaskStarted();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void onAuthenticationTaskStopped() {
        AuthenticationView$$State.OnAuthenticationTaskStoppedCommand onAuthenticationTaskStoppedCommand = new AuthenticationView$$State.OnAuthenticationTaskStoppedCommand();
        mViewCommands.beforeApply(onAuthenticationTaskStoppedCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (AuthenticationView view : mViews) {
            getCurrentState(view).add(onAuthenticationTaskStoppedCommand);
            view.onAuthenticationTaskStopped();
        }
        mViewCommands.afterApply(onAuthenticationTaskStoppedCommand);
    }

    /**
     * Same replay-and-record behaviour, for the stop notification.
     */
    public class OnAuthenticationTaskStoppedCommand extends ViewCommand<AuthenticationView> {
        OnAuthenticationTaskStoppedCommand() {
            super("onAuthenticationTaskStopped", AddToEndStrategy.class);
        }

        @Override
        public void apply(AuthenticationView mvpView) {
            mvpView.onAuthenticationTaskStopped();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void onAuthenticationError(AuthenticationView.Error error) {
        // The error constant is captured by reference, so a later replay passes whatever throwable
        // that shared constant holds at replay time.
        AuthenticationView$$State.OnAuthenticationErrorCommand onAuthenticationErrorCommand = new AuthenticationView$$State.OnAuthenticationErrorCommand(error);
        mViewCommands.beforeApply(onAuthenticationErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (AuthenticationView view : mViews) {
            getCurrentState(view).add(onAuthenticationErrorCommand);
            view.onAuthenticationError(error);
        }
        mViewCommands.afterApply(onAuthenticationErrorCommand);
    }

    public  class OnAuthenticationErrorCommand extends ViewCommand<AuthenticationView> {
        public final AuthenticationView.Error error;
        
        OnAuthenticationErrorCommand(AuthenticationView.Error error) {
            super("onAuthenticationError", AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(AuthenticationView mvpView) {
            mvpView.onAuthenticationError(error);
            getCurrentState(mvpView).add(this);
        }
    }
}
