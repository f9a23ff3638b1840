/*
 * Tells the MVP library how to fill the dialog's presenter field. getPresenterFields offers one
 * field descriptor. That descriptor's providePresenter builds a new CheckPromoCodePresenter, and
 * its bind stores the result into the dialog.
 */
package com.prinevo.sociali.activities.crystals.fragments.moreCrystals.promoCodes;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class AbsCheckPromocodeDialog$$PresentersBinder extends PresenterBinder<AbsCheckPromocodeDialog> {
    @Override
    public List<PresenterField<?, ? super AbsCheckPromocodeDialog>> getPresenterFields() {
        List<PresenterField<?, ? super AbsCheckPromocodeDialog>> list = new ArrayList();
        list.add(new presenterBinder());
        return list;
    }

    public class presenterBinder extends PresenterField {
        public presenterBinder() {
            // The LOCAL type with a null tag and id ties the presenter to this one dialog instance
            // rather than sharing it under a tag.
            super(null, PresenterType.LOCAL, null, CheckPromoCodePresenter.class);
        }

        /**
         * Writes straight into the dialog's package-private field, so that field must stay
         * non-private and in this package.
         */
        @Override
        public void bind(Object delegated, MvpPresenter presenter) {
            ((AbsCheckPromocodeDialog) delegated).presenter = (CheckPromoCodePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            return new CheckPromoCodePresenter();
        }
    }
}
