/*
 * Sits in front of every attached BuyPlaceInTopView: each call from a presenter becomes a command
 * object that is recorded against each attached view and then forwarded to it. Every public method
 * keeps the same order: the command goes to mViewCommands.beforeApply first, then for each view in
 * mViews it is added to that view's current-state set and the real view method is called.
 * afterApply runs only when at least one view was attached. Every command names SkipStrategy,
 * which in Moxy leaves the replay queue untouched, so none of these calls is meant to reach a view
 * that attaches later.
 */
package com.prinevo.sociali.mvp.views;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Iterator;
import java.util.Set;

public class BuyPlaceInTopView$$State extends MvpViewState<BuyPlaceInTopView> implements BuyPlaceInTopView {

    /**
     * Replay queue; its beforeApply and afterApply hand each command to the strategy class named
     * in that command's constructor.
     */
    private ViewCommands<BuyPlaceInTopView> mViewCommands = new ViewCommands();

    /**
     * Replays the kept queue onto a reattaching view, passing its current-state set so commands
     * that view has already seen are not applied twice; an empty queue skips the pass.
     */
    public void restoreState(BuyPlaceInTopView mvpView, Set<ViewCommand<BuyPlaceInTopView>> currentState) {
        if(!this.mViewCommands.isEmpty()) {
            this.mViewCommands.reapply(mvpView, currentState);
        }

    }

    public void onStartBuying() {
        BuyPlaceInTopView$$State.OnStartBuyingCommand onstartbuyingCommand = new BuyPlaceInTopView$$State.OnStartBuyingCommand();
        // Runs even when no view is attached, so the strategy sees every command; afterApply below
        // does not.
        this.mViewCommands.beforeApply(onstartbuyingCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator viewsIterator = this.mViews.iterator();

            while(viewsIterator.hasNext()) {
                BuyPlaceInTopView mViewsItem = (BuyPlaceInTopView)viewsIterator.next();
                // Recording the command before calling the view marks it as shown, so a later
                // restoreState does not replay it to this view, even if the callback throws.
                this.getCurrentState(mViewsItem).add(onstartbuyingCommand);
                mViewsItem.onStartBuying();
            }

            // Skipped when mViews is null or empty, so afterApply only follows a command that
            // reached at least one view.
            this.mViewCommands.afterApply(onstartbuyingCommand);
        }

    }

    public void onSuccess() {
        BuyPlaceInTopView$$State.OnSuccessCommand onsuccessCommand = new BuyPlaceInTopView$$State.OnSuccessCommand();
        this.mViewCommands.beforeApply(onsuccessCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator viewsIterator = this.mViews.iterator();

            while(viewsIterator.hasNext()) {
                BuyPlaceInTopView mViewsItem = (BuyPlaceInTopView)viewsIterator.next();
                this.getCurrentState(mViewsItem).add(onsuccessCommand);
                mViewsItem.onSuccess();
            }

            this.mViewCommands.afterApply(onsuccessCommand);
        }

    }

    public void showLowEnergyWarning() {
        BuyPlaceInTopView$$State.ShowLowEnergyWarningCommand showlowenergywarningCommand = new BuyPlaceInTopView$$State.ShowLowEnergyWarningCommand();
        this.mViewCommands.beforeApply(showlowenergywarningCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator viewsIterator = this.mViews.iterator();

            while(viewsIterator.hasNext()) {
                BuyPlaceInTopView mViewsItem = (BuyPlaceInTopView)viewsIterator.next();
                this.getCurrentState(mViewsItem).add(showlowenergywarningCommand);
                mViewsItem.showLowEnergyWarning();
            }

            this.mViewCommands.afterApply(showlowenergywarningCommand);
        }

    }

    public void onFailure(BuyPlaceInTopView.Error error) {
        // The command holds the caller's Error object as is, so every attached view and any replay
        // get that same instance.
        BuyPlaceInTopView$$State.OnFailureCommand onfailureCommand = new BuyPlaceInTopView$$State.OnFailureCommand(error);
        this.mViewCommands.beforeApply(onfailureCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator viewsIterator = this.mViews.iterator();

            while(viewsIterator.hasNext()) {
                BuyPlaceInTopView mViewsItem = (BuyPlaceInTopView)viewsIterator.next();
                this.getCurrentState(mViewsItem).add(onfailureCommand);
                mViewsItem.onFailure(error);
            }

            this.mViewCommands.afterApply(onfailureCommand);
        }

    }

    public void onLogicError() {
        BuyPlaceInTopView$$State.OnLogicErrorCommand onlogicerrorCommand = new BuyPlaceInTopView$$State.OnLogicErrorCommand();
        this.mViewCommands.beforeApply(onlogicerrorCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator viewsIterator = this.mViews.iterator();

            while(viewsIterator.hasNext()) {
                BuyPlaceInTopView mViewsItem = (BuyPlaceInTopView)viewsIterator.next();
                this.getCurrentState(mViewsItem).add(onlogicerrorCommand);
                mViewsItem.onLogicError();
            }

            this.mViewCommands.afterApply(onlogicerrorCommand);
        }

    }

    /**
     * Commands are inner classes so apply can reach this state object's getCurrentState; apply
     * calls the view and records itself, matching what the public methods do by hand.
     */
    public class OnLogicErrorCommand extends ViewCommand<BuyPlaceInTopView> {
        OnLogicErrorCommand() {
            // The tag is the view method name, and SkipStrategy.class is the strategy that
            // ViewCommands uses for this command.
            super("onLogicError", SkipStrategy.class);
        }

        public void apply(BuyPlaceInTopView mvpView) {
            mvpView.onLogicError();
            BuyPlaceInTopView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class OnFailureCommand extends ViewCommand<BuyPlaceInTopView> {
        /**
         * Set once in the constructor; null is not checked here, so a null error would reach the
         * view's onFailure.
         */
        public final BuyPlaceInTopView.Error error;

        OnFailureCommand(BuyPlaceInTopView.Error error) {
            super("onFailure", SkipStrategy.class);
            this.error = error;
        }

        public void apply(BuyPlaceInTopView mvpView) {
            mvpView.onFailure(this.error);
            BuyPlaceInTopView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class ShowLowEnergyWarningCommand extends ViewCommand<BuyPlaceInTopView> {
        ShowLowEnergyWarningCommand() {
            super("showLowEnergyWarning", SkipStrategy.class);
        }

        public void apply(BuyPlaceInTopView mvpView) {
            mvpView.showLowEnergyWarning();
            BuyPlaceInTopView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class OnSuccessCommand extends ViewCommand<BuyPlaceInTopView> {
        OnSuccessCommand() {
            super("onSuccess", SkipStrategy.class);
        }

        public void apply(BuyPlaceInTopView mvpView) {
            mvpView.onSuccess();
            BuyPlaceInTopView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class OnStartBuyingCommand extends ViewCommand<BuyPlaceInTopView> {
        OnStartBuyingCommand() {
            // Like the other commands this one carries no data, so replaying it only repeats the
            // callback.
            super("onStartBuying", SkipStrategy.class);
        }

        public void apply(BuyPlaceInTopView mvpView) {
            mvpView.onStartBuying();
            BuyPlaceInTopView$$State.this.getCurrentState(mvpView).add(this);
        }
    }
}
