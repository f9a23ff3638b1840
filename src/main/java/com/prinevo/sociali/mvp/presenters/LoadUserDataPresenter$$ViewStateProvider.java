/*
 * Supplies the MVP framework with the view-state object for LoadUserDataPresenter; each
 * getViewState call returns a new LoadUserDataView$$State instance.
 */
package com.prinevo.sociali.mvp.presenters;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.prinevo.sociali.mvp.views.LoadUserDataView$$State;

public class LoadUserDataPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new LoadUserDataView$$State();
    }
}
