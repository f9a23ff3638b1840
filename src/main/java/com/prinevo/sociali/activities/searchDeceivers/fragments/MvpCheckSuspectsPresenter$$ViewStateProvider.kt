package com.prinevo.sociali.activities.searchDeceivers.fragments

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider"
open class `MvpCheckSuspectsPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a new state holder, so presenter instances never share view commands.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `MvpCheckSuspectsView$$State`()
    }
}
