/*
 * Supplies the Moxy view state for the authentication presenter, creating a fresh
 * AuthenticationView$$State on each request.
 */
package com.prinevo.sociali.activities.launch.fragments.authentication.mvp;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class AuthenticationPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new AuthenticationView$$State();
    }
}
