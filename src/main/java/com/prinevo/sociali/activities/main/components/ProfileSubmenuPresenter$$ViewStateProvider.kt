/*
 * Gives the MVP library a new ProfileSubmenuView$$State to use as the view state for
 * ProfileSubmenuPresenter.
 */
package com.prinevo.sociali.activities.main.components

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ProfileSubmenuPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ProfileSubmenuView$$State`()
    }
}
