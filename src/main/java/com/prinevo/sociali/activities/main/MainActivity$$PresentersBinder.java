/*
 * Connects MainActivity to its presenter: getPresenterFields returns one field descriptor, which
 * tells the MVP library to create a LoadUserDataPresenter as a GLOBAL presenter under the tag
 * "LoadUserDataPresenter" and to write that instance into the activity's loadUserDataPresenter
 * field. The tag and type here must match the @InjectPresenter annotation on that field.
 */
package com.prinevo.sociali.activities.main;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.prinevo.sociali.mvp.presenters.LoadUserDataPresenter;

import java.util.ArrayList;
import java.util.List;

public class MainActivity$$PresentersBinder extends PresenterBinder<MainActivity> {


    public class loadUserDataPresenterBinder extends PresenterField {
        public loadUserDataPresenterBinder() {
            super("LoadUserDataPresenter", PresenterType.GLOBAL, null, LoadUserDataPresenter.class);
        }

        /**
         * Writes the presenter straight into the package-private field, which is why this class
         * sits in the activity's package.
         */
        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((MainActivity) target).loadUserDataPresenter = (LoadUserDataPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            return new LoadUserDataPresenter();
        }
    }

    @Override
    public List<PresenterField<?, ? super MainActivity>> getPresenterFields() {
        // A raw list lets a descriptor typed to this subclass fit the wildcard return type without
        // a cast.
        List fields = new ArrayList<>();
        fields.add(new loadUserDataPresenterBinder());
        return fields;
    }
}
