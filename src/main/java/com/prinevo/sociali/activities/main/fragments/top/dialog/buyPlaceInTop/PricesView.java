/*
 * View contract for the prices dialog. SingleStateStrategy keeps only the latest updatePrices call
 * for replay to a newly attached view.
 */
package com.prinevo.sociali.activities.main.fragments.top.dialog.buyPlaceInTop;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.prinevo.neutrinosdk.server.workers.top.data.TopPrice;

import java.util.List;

public interface PricesView extends MvpView {
    @StateStrategyType(SingleStateStrategy.class)
    void updatePrices(List<TopPrice> prices);
}
