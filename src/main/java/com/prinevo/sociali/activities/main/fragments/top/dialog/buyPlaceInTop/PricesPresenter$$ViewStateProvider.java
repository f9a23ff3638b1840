/*
 * Supplies the presenter's view state. Each getViewState() call returns a new PricesView$$State,
 * which queues price updates and replays them to views.
 */
package com.prinevo.sociali.activities.main.fragments.top.dialog.buyPlaceInTop;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class PricesPresenter$$ViewStateProvider extends ViewStateProvider {
	@Override
	public MvpViewState<? extends MvpView> getViewState() {
		return new PricesView$$State();
	}
}
