/*
 * Tells the MVP library which presenters BuyPlaceInTopDialogFragment needs, how to create each one
 * and where to put it. getPresenterFields returns one descriptor per @InjectPresenter field, buy
 * presenter first. The library asks providePresenter for an instance when it has none stored for
 * the descriptor, then calls bind to assign it to the fragment.
 */
package com.prinevo.sociali.activities.main.fragments.top.dialog.buyPlaceInTop;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.prinevo.sociali.mvp.presenters.BuyPlaceInTopPresenter;

import java.util.ArrayList;
import java.util.List;

public class BuyPlaceInTopDialogFragment$$PresentersBinder extends PresenterBinder<BuyPlaceInTopDialogFragment> {
    public BuyPlaceInTopDialogFragment$$PresentersBinder() {
    }

    public List<PresenterField<?, ? super BuyPlaceInTopDialogFragment>> getPresenterFields() {
        List<PresenterField<?, ? super BuyPlaceInTopDialogFragment>> presenters = new ArrayList();
        presenters.add(new BuyPlaceInTopDialogFragment$$PresentersBinder.buyPresenterBinder());
        presenters.add(new BuyPlaceInTopDialogFragment$$PresentersBinder.pricesPresenterBinder());
        return presenters;
    }

    public class buyPresenterBinder extends PresenterField {
        public buyPresenterBinder() {
            // GLOBAL type with a fixed tag lets every view that uses this tag share one
            // BuyPlaceInTopPresenter instance.
            super("BuyPlaceInTopPresenter", PresenterType.GLOBAL, (String)null, BuyPlaceInTopPresenter.class);
        }

        /**
         * Writes directly into the fragment's field, so that field must stay accessible from this
         * package.
         */
        public void bind(Object target, MvpPresenter presenter) {
            ((BuyPlaceInTopDialogFragment)target).buyPlaceInTopPresenter = (BuyPlaceInTopPresenter)presenter;
        }

        public MvpPresenter<?> providePresenter(Object delegated) {
            return new BuyPlaceInTopPresenter();
        }
    }

    public class pricesPresenterBinder extends PresenterField {
        public pricesPresenterBinder() {
            // LOCAL type with no tag gives each fragment instance its own PricesPresenter.
            super((String)null, PresenterType.LOCAL, (String)null, PricesPresenter.class);
        }

        public void bind(Object target, MvpPresenter presenter) {
            ((BuyPlaceInTopDialogFragment)target).pricesPresenter = (PricesPresenter)presenter;
        }

        public MvpPresenter<?> providePresenter(Object delegated) {
            return new PricesPresenter();
        }
    }
}
