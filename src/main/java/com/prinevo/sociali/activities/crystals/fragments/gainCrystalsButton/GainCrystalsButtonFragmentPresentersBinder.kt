/*
 * Tells the MVP library which presenter field GainCrystalsButtonFragment has and how to fill it.
 * getPresenterFields lists the single field for buttonPresenter, declared as LOCAL with no tag.
 * For that field, providePresenter creates a new GainCrystalsButtonPresenter, and bind casts the
 * target and the presenter and then assigns it to buttonPresenter.
 */
package com.prinevo.sociali.activities.crystals.fragments.gainCrystalsButton

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class GainCrystalsButtonFragmentPresentersBinder: PresenterBinder<GainCrystalsButtonFragment>() {
    override
    fun getPresenterFields(): List<PresenterField<*,in GainCrystalsButtonFragment>> {
        val presenterFields = ArrayList<PresenterField<*,in GainCrystalsButtonFragment>>()
        presenterFields.add(buttonPresenterBinder())
        return presenterFields
    }
    inner  class buttonPresenterBinder: PresenterField<GainCrystalsButtonPresenter,GainCrystalsButtonView>(null,PresenterType.LOCAL,null, GainCrystalsButtonPresenter::class.java) {
            override
            fun bind(`object`: Any, presenter: MvpPresenter<*>) {
                // Both casts throw ClassCastException if the library passes any other fragment or
                // presenter type.
                val target_ = `object` as GainCrystalsButtonFragment
                target_.buttonPresenter  = presenter as GainCrystalsButtonPresenter
            }
            override
            fun providePresenter( `object`: Any) : MvpPresenter<*> {
                return GainCrystalsButtonPresenter()
            }
    }
}
