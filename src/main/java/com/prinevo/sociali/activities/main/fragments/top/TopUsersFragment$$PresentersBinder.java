/*
 * Tells the Moxy MVP library which presenters TopUsersFragment needs and how to create and attach
 * them. Each nested PresenterField declares a tag, the GLOBAL scope and a presenter class. Its
 * providePresenter builds a new instance for the library to hand out, and its bind casts that
 * instance into the fragment's matching field. getPresenterFields returns a fresh list with one
 * field per presenter, in the order top list, then buy place.
 */
package com.prinevo.sociali.activities.main.fragments.top;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.prinevo.sociali.mvp.presenters.BuyPlaceInTopPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Generated code for moxy
 */
public class TopUsersFragment$$PresentersBinder extends PresenterBinder<TopUsersFragment> {
    public class mvpTopListPresenterBinder extends PresenterField {
        public mvpTopListPresenterBinder() {
            // The tag and GLOBAL type must stay identical to the @InjectPresenter annotation on
            // topUsersPresenter, or the library pairs the field with a different presenter
            // instance.
            super("TopUsersPresenter", PresenterType.GLOBAL, null, TopUsersPresenter.class);
        }

        /**
         * Both arguments are cast, so a target that is not a TopUsersFragment or a presenter of
         * another class fails with ClassCastException.
         */
        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((TopUsersFragment) target).topUsersPresenter = (TopUsersPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            TopUsersPresenter presenter = new TopUsersPresenter();
            return presenter;
        }
    }

    public class buyPlaceInTopPresenterBinder extends PresenterField {
        public buyPlaceInTopPresenterBinder() {
            super("BuyPlaceInTopPresenter", PresenterType.GLOBAL, null, BuyPlaceInTopPresenter.class);
        }
        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((TopUsersFragment) target).buyPlaceInTopPresenter = (BuyPlaceInTopPresenter) presenter;
        }
        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            BuyPlaceInTopPresenter presenter = new BuyPlaceInTopPresenter();
            return presenter;
        }
    }
    @Override
    public List<PresenterField<?, ? super TopUsersFragment>> getPresenterFields() {
        List<PresenterField<?, ? super TopUsersFragment>> presenters = new ArrayList<>();
        presenters.add(new mvpTopListPresenterBinder());
        presenters.add(new buyPlaceInTopPresenterBinder());
        return presenters;
    }
}
