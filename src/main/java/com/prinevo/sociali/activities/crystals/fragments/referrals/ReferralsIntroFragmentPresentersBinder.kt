package com.prinevo.sociali.activities.crystals.fragments.referrals

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ReferralsIntroFragment$$PresentersBinder` : PresenterBinder<ReferralsIntroFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<*, in ReferralsIntroFragment>> {
        return mutableListOf(this.presenterBinder())
    }

    /**
     * LOCAL type with no tag, so each fragment instance gets its own presenter.
     */
    inner class presenterBinder : PresenterField<ReferralsIntroFragment>(null, PresenterType.LOCAL,
            null, MvpReferralsIntroPresenter::class.java) {

        override fun bind(target: ReferralsIntroFragment, presenter: MvpPresenter<*>) {
            target.presenter = (presenter as MvpReferralsIntroPresenter)
        }

        override fun providePresenter(delegated: ReferralsIntroFragment): MvpPresenter<*> {
            // Builds a presenter with no arguments whenever a new one is needed.
            return MvpReferralsIntroPresenter()
        }
    }
}
