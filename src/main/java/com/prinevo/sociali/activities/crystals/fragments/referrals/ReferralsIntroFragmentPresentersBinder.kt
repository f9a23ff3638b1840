/*
 * Lets the com.arellomobile.mvp library create ReferralsIntroFragment's single LOCAL presenter and
 * inject it into the fragment's presenter property.
 */
package com.prinevo.sociali.activities.crystals.fragments.referrals

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ReferralsIntroFragment$$PresentersBinder` : PresenterBinder<ReferralsIntroFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<*, in ReferralsIntroFragment>> {
        return mutableListOf(this.presenterBinder())
    }

    inner class presenterBinder : PresenterField<MvpReferralsIntroPresenter, MvpReferralsIntroView>(null, PresenterType.LOCAL,
            null, MvpReferralsIntroPresenter::class.java) {

        /**
         * Both casts assume the binder is used only with this fragment and its presenter type.
         */
        override fun bind(target: Any, presenter: MvpPresenter<*>) {
            (target as ReferralsIntroFragment).presenter = (presenter as MvpReferralsIntroPresenter)
        }

        /**
         * Builds a new presenter with no arguments each time the library asks for one.
         */
        override fun providePresenter(delegated: Any): MvpPresenter<*> {
            return MvpReferralsIntroPresenter()
        }
    }
}
