/*
 * Supplies Moxy with a new MvpEnergyChangesViewState each time getViewState is called for this
 * presenter.
 */
package com.prinevo.sociali.activities.energy.fragment.energyChanges

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class MvpEnergyChangesPresenterViewStateProvider : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return MvpEnergyChangesViewState()
    }
}
