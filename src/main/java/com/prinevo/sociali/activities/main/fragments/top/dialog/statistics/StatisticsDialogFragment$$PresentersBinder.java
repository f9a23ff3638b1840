/*
 * Binds StatisticsDialogFragment's presenter field. getPresenterFields returns one LOCAL
 * PresenterField with no tag; its providePresenter creates a new StatisticsPresenter, and its bind
 * casts and stores that presenter in the fragment's field.
 */
package com.prinevo.sociali.activities.main.fragments.top.dialog.statistics;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class StatisticsDialogFragment$$PresentersBinder extends PresenterBinder<StatisticsDialogFragment> {

    @Override
    public List<PresenterField<?, ? super StatisticsDialogFragment>> getPresenterFields() {
        ArrayList<PresenterField<?, ? super StatisticsDialogFragment>> list = new ArrayList<>();

        list.add(new presenterBinder());
        return list;
    }
    public class presenterBinder extends PresenterField {


        public presenterBinder() {
            super(null, PresenterType.LOCAL, null, StatisticsPresenter.class);
        }

        /**
         * The field is written directly, so the fragment's presenter field must stay visible in
         * this package and cannot be private.
         */
        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((StatisticsDialogFragment) target).presenter = (StatisticsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            return new StatisticsPresenter();
        }
    }
}
