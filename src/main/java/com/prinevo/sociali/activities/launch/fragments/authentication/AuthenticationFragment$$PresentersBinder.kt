/*
 * Binds the presenter for AuthenticationFragment. It declares one presenter field with no tag and
 * LOCAL type, and each providePresenter call builds a new AuthenticationPresenter. The presenter
 * that is supplied is then stored in the fragment's presenter property.
 */
package com.prinevo.sociali.activities.launch.fragments.authentication

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.prinevo.sociali.activities.launch.fragments.authentication.mvp.AuthenticationPresenter

class `AuthenticationFragment$$PresentersBinder` : PresenterBinder<AuthenticationFragment>() {

    inner class presenterBinder : PresenterField<AuthenticationPresenter, AuthenticationFragment>(null, // tag
            PresenterType.LOCAL, // presenter type
            null,
            AuthenticationPresenter::class.java) { // presenter class

        override fun bind(target: AuthenticationFragment, presenter: MvpPresenter<*>) {
            // The cast relies on the presenter coming from providePresenter below. Any other
            // presenter type would throw ClassCastException here.
            target.presenter = presenter as AuthenticationPresenter
        }

        override fun providePresenter(delegated: AuthenticationFragment): MvpPresenter<*> {
            return AuthenticationPresenter()
        }
    }

    /**
     * Each call builds a fresh list holding this fragment's single presenter field.
     */
    override fun getPresenterFields(): MutableList<PresenterField<*, in AuthenticationFragment>> {
        return object : ArrayList<PresenterField<*, in AuthenticationFragment>>() {
            init {
                add(presenterBinder())
            }
        }
    }
}
