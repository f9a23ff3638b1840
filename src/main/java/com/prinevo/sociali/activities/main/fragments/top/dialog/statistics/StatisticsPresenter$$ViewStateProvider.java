package com.prinevo.sociali.activities.main.fragments.top.dialog.statistics;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Supplies a new StatisticsView$$State that records setStatistics calls for the presenter.
 */
public class StatisticsPresenter$$ViewStateProvider extends ViewStateProvider {
	@Override
	public MvpViewState<? extends MvpView> getViewState() {
		return new StatisticsView$$State();
	}
}
