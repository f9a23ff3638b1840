/*
 * Supplies the Moxy MVP library with the one presenter field of TransferCrystalsDialog.
 * getPresenterFields returns that single field, whose providePresenter creates a new
 * TransferCrystalsPresenter and whose bind assigns it to the dialog's presenter property.
 */
package com.prinevo.sociali.activities.crystals.fragments.moreCrystals.transferCrystals

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class TransferCrystalsDialogPresentersBinder : PresenterBinder<TransferCrystalsDialog>() {

    inner
    /**
     * The presenter type is LOCAL with null tag arguments. bind casts its target to
     * TransferCrystalsDialog, so this binder works only with that class.
     */
    class presenterBinder : PresenterField<TransferCrystalsPresenter, TransferCrystalsView>(
            null,
            PresenterType.LOCAL,
            null,
            TransferCrystalsPresenter::class.java) {
        override fun bind(target: Any?, presenter: MvpPresenter<*>) {
            (target as TransferCrystalsDialog).presenter = presenter as TransferCrystalsPresenter
        }

        override fun providePresenter(delegated: Any?): MvpPresenter<*> {
            return TransferCrystalsPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<*, in TransferCrystalsDialog>> {
        var list: MutableList<PresenterField<*, in TransferCrystalsDialog>> = ArrayList()
        list.add(presenterBinder())
        return list
    }
}
