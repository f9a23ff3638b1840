/*
 * Supplies the MVP framework with the view-state object for LoadUserPointsPresenter; each
 * getViewState call returns a new LoadUserPointsView$$State instance.
 */
package com.prinevo.sociali.mvp.presenters;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.prinevo.sociali.mvp.views.LoadUserPointsView$$State;

public class LoadUserPointsPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new LoadUserPointsView$$State();
    }
}
