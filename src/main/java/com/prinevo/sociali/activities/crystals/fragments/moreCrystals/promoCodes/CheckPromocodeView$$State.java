/*
 * Sits between the presenter's calls and the attached promo-code dialogs. Each view method wraps
 * its arguments in a command, queues it in mViewCommands, and then forwards the call to every
 * attached view. All three commands use AddToEndStrategy, so they stay queued in call order.
 * restoreState replays to a newly attached view whichever queued commands that view has not seen
 * yet, tracked through getCurrentState.
 */
package com.prinevo.sociali.activities.crystals.fragments.moreCrystals.promoCodes;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.prinevo.neutrinosdk.server.workers.common.promo.data.GotBenefits;

import java.util.Set;

public class CheckPromocodeView$$State extends MvpViewState<CheckPromocodeView> implements CheckPromocodeView {

    /**
     * A command remembers one call and its arguments; apply repeats that call on a view and marks
     * it as seen there, so later restores skip it.
     */
    public class OnStartUsingPromocodeCommand extends ViewCommand<CheckPromocodeView> {
        OnStartUsingPromocodeCommand() {
            super("onStartUsingPromocode", AddToEndStrategy.class);
        }

        @Override
        public void apply(CheckPromocodeView mvpView) {
            mvpView.onStartUsingPromocode();
            getCurrentState(mvpView).add(this);
        }
    }

    public class OnSuccessCommand extends ViewCommand<CheckPromocodeView> {
        public final GotBenefits benefits;

        OnSuccessCommand(GotBenefits benefits) {
            super("onSuccess", AddToEndStrategy.class);
            this.benefits = benefits;
        }

        @Override
        public void apply(CheckPromocodeView mvpView) {
            mvpView.onSuccess(this.benefits);
            getCurrentState(mvpView).add(this);
        }
    }


    public class OnFailureCommand extends ViewCommand<CheckPromocodeView> {
        /**
         * Error here resolves to CheckPromocodeView.Error, inherited through the implemented
         * interface, not to java.lang.Error.
         */
        public final Error error;

        OnFailureCommand(Error error) {
            super("onFailure", AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(CheckPromocodeView mvpView) {
            mvpView.onFailure(this.error);
            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Replay queue; the strategy named in each command decides how that command enters this list.
     */
    private ViewCommands<CheckPromocodeView> mViewCommands = new ViewCommands();

    @Override
    public void restoreState(CheckPromocodeView view, Set<ViewCommand<CheckPromocodeView>> currentState) {
        // An empty queue means there is nothing to replay, e.g. when a view attaches before any
        // call was made.
        if (!this.mViewCommands.isEmpty()) {
            this.mViewCommands.reapply(view, currentState);
        }
    }


    @Override
    public void onStartUsingPromocode() {
        OnStartUsingPromocodeCommand command = new OnStartUsingPromocodeCommand();
        // Queued before delivery and even with no view attached, so a call made while the dialog
        // is detached still reaches it on reattach.
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (CheckPromocodeView view : this.mViews) {
                // Marking the view's state before calling the view keeps restoreState from
                // delivering the same command to this view a second time.
                getCurrentState(view).add(command);
                view.onStartUsingPromocode();
            }
            // afterApply runs only when at least one view received the call.
            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void onSuccess(GotBenefits benefits) {
        OnSuccessCommand command = new OnSuccessCommand(benefits);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (CheckPromocodeView view : this.mViews) {
                getCurrentState(view).add(command);
                view.onSuccess(benefits);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void onFailure(Error error) {
        OnFailureCommand command = new OnFailureCommand(error);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (CheckPromocodeView view : this.mViews) {
                getCurrentState(view).add(command);
                view.onFailure(error);
            }
            this.mViewCommands.afterApply(command);
        }
    }
}
