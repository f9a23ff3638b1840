/*
 * Gives the arellomobile MVP library the single presenter field of DeceiversFragment. It is a
 * GLOBAL MvpDeceiversPresenter tagged "MvpDeceiversPresenter". The library gets an instance from
 * providePresenter and hands it to bind.
 */
package com.prinevo.sociali.activities.deceivers

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class DeceiversFragmentPresentersBinder : PresenterBinder<DeceiversFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<*, in DeceiversFragment>> {
        val presenterFields = ArrayList<PresenterField<*, in DeceiversFragment>>()
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    inner class presenterBinder : PresenterField<MvpDeceiversPresenter, MvpDeceiversView>(
            "MvpDeceiversPresenter", PresenterType.GLOBAL, null, MvpDeceiversPresenter::class.java) {
        /**
         * The target must be a DeceiversFragment and the presenter an MvpDeceiversPresenter,
         * otherwise the casts throw.
         */
        override fun bind(target: Any, presenter: MvpPresenter<*>) {
            (target as DeceiversFragment).presenter = presenter as MvpDeceiversPresenter
        }

        /**
         * Returns a new presenter on every call.
         */
        override fun providePresenter(delegated: Any): MvpPresenter<*> = MvpDeceiversPresenter()
    }
}
