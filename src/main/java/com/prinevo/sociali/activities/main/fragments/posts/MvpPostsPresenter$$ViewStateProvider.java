/*
 * Supplies a new MvpPostsView$$State on each getViewState call, as the view-state object for
 * MvpPostsPresenter.
 */
package com.prinevo.sociali.activities.main.fragments.posts;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class MvpPostsPresenter$$ViewStateProvider
    extends ViewStateProvider {

  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new MvpPostsView$$State();
  }
}
