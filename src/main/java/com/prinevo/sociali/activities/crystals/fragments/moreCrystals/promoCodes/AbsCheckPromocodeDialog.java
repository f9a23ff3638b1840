/*
 * Abstract promo-code dialog whose presenter field is assigned by the MVP library's binder and
 * stays unset until binding.
 */
package com.prinevo.sociali.activities.crystals.fragments.moreCrystals.promoCodes;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.prinevo.sociali.base.dialogs.BaseRequestDialogFragment;

@SuppressWarnings("WeakerAccess")
public abstract class AbsCheckPromocodeDialog extends BaseRequestDialogFragment implements CheckPromocodeView{

    @SuppressWarnings("unused")
    @InjectPresenter
    CheckPromoCodePresenter presenter;

}
