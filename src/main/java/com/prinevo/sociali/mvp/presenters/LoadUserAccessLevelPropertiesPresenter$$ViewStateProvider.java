/*
 * Supplies the MVP framework with the view-state object for
 * LoadUserAccessLevelPropertiesPresenter; each getViewState call returns a new
 * LoadUserAccessLevelPropertiesView$$State instance.
 */
package com.prinevo.sociali.mvp.presenters;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.prinevo.sociali.mvp.views.LoadUserAccessLevelPropertiesView$$State;

public class LoadUserAccessLevelPropertiesPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new LoadUserAccessLevelPropertiesView$$State();
    }
}
