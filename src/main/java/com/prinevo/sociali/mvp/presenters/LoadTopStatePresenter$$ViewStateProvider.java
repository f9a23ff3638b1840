/*
 * Supplies the MVP framework with the view-state object for LoadTopStatePresenter: each
 * getViewState call builds a fresh LoadTopStateView$$State instance.
 */
package com.prinevo.sociali.mvp.presenters;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.prinevo.sociali.mvp.views.LoadTopStateView$$State;

public class LoadTopStatePresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new LoadTopStateView$$State();
    }
}
