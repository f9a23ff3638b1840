/*
 * Supplies the view state for the purchases presenter: each getViewState call builds a new
 * PurchasesView$$State, which records and replays commands sent to the view.
 */
package com.prinevo.sociali.activities.purchases.mvp.presenters

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.prinevo.sociali.activities.purchases.mvp.views.`PurchasesView$$State`

class `PurchasesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `PurchasesView$$State`()
    }
}
