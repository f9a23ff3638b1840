/*
 * Gives DeleteLikeOrderPresenter a new DeleteLikeOrderView$$State object on each call, so each
 * presenter instance keeps its own view state.
 */
package com.prinevo.sociali.mvp.presenters;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.prinevo.sociali.mvp.views.DeleteLikeOrderView$$State;

public class DeleteLikeOrderPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        MvpViewState viewState = new DeleteLikeOrderView$$State();
        return viewState;
    }
}
