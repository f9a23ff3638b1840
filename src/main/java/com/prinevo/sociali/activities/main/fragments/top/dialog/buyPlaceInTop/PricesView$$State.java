/*
 * Sits between PricesPresenter and the PricesView instances attached to it. updatePrices records
 * each call as a command and forwards it to every attached view. restoreState replays the queued
 * commands into a view that attaches later, so a view that was detached during an update still
 * gets the latest prices.
 */
package com.prinevo.sociali.activities.main.fragments.top.dialog.buyPlaceInTop;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.prinevo.neutrinosdk.server.workers.top.data.TopPrice;

import java.util.List;
import java.util.Set;

public class PricesView$$State extends MvpViewState<PricesView> implements PricesView {
    private ViewCommands<PricesView> mViewCommands = new ViewCommands<PricesView>();

    @Override
    public void restoreState(PricesView view, Set<ViewCommand<PricesView>> currentState) {
        if (mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(view, currentState);
    }

    @Override
    public void updatePrices(List<TopPrice> prices) {
        PricesView$$State.UpdatePricesCommand updatePricesCommand = new PricesView$$State.UpdatePricesCommand(prices);
        // Under SingleStateStrategy this command becomes the only one left in the queue, so a
        // replay shows just the newest list.
        mViewCommands.beforeApply(updatePricesCommand);

        // With no view attached the command stays queued for restoreState, and afterApply is
        // skipped.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PricesView view : mViews) {
            getCurrentState(view).add(updatePricesCommand);
            view.updatePrices(prices);
        }

        mViewCommands.afterApply(updatePricesCommand);
    }

    public class UpdatePricesCommand extends ViewCommand<PricesView> {
        public final List<TopPrice> prices;

        UpdatePricesCommand(List<TopPrice> prices) {
            super("updatePrices", SingleStateStrategy.class);
            this.prices = prices;
        }

        @Override
        public void apply(PricesView mvpView) {
            mvpView.updatePrices(prices);
            getCurrentState(mvpView).add(this);
        }
    }
}
