/*
 * Tells the Moxy library how to fill the presenter field of PurchasesActivity. Its single
 * PresenterField describes the GLOBAL presenter tagged "LoadPurchasesPresenter", creates a new
 * PurchasesPresenter when one is needed, and assigns it to the activity.
 */
package com.prinevo.sociali.activities.purchases

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.prinevo.sociali.activities.purchases.mvp.presenters.PurchasesPresenter
import com.prinevo.sociali.activities.purchases.mvp.views.PurchasesView

class PurchasesActivityPresentersBinder : PresenterBinder<PurchasesActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<*, in PurchasesActivity>> {
        return arrayListOf<PresenterField<*, in PurchasesActivity>>(
                PurchasesPresenterBinder()
        )
    }

    inner class PurchasesPresenterBinder :
            PresenterField<PurchasesPresenter, PurchasesView>(
                    "LoadPurchasesPresenter",
                    PresenterType.GLOBAL, null,
                    PurchasesPresenter::class.java) {

        override fun providePresenter(delegated: Any): MvpPresenter<*> {
            return PurchasesPresenter()
        }

        /**
         * Both casts are unchecked, so this relies on receiving a PurchasesActivity and the
         * presenter made by providePresenter.
         */
        override fun bind(target: Any, presenter: MvpPresenter<*>) {
            (target as PurchasesActivity).purchasesPresenter = presenter as PurchasesPresenter
        }
    }
}
