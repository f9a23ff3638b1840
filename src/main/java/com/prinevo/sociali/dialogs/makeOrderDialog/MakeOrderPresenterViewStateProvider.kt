/*
 * Supplies a new MakeOrderViewState each time the MVP library asks for this presenter's view
 * state.
 */
package com.prinevo.sociali.dialogs.makeOrderDialog

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class MakeOrderPresenterViewStateProvider : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return MakeOrderViewState()
    }

}
