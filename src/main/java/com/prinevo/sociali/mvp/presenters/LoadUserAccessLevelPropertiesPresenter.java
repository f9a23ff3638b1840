/*
 * Loads the user's access-level properties and reports either success or a typed error to
 * LoadUserAccessLevelPropertiesView. load() is guarded by a "load" flag: it sets the flag, calls
 * unsubscribe with the same key, tells the view loading began, and subscribes to RxClient's
 * asynchronous request. Both subscriber callbacks clear the flag first, so the next load() can
 * start once a result or an error arrives.
 */
package com.prinevo.sociali.mvp.presenters;

import com.arellomobile.mvp.InjectViewState;
import com.prinevo.neutrinosdk.server.workers.common.accessLevelProperties.user.GetUserAccessLevelResult;
import com.prinevo.sociali.RxClient;
import com.prinevo.sociali.mvp.RxMvpPresenter;
import com.prinevo.sociali.mvp.views.LoadUserAccessLevelPropertiesView;

import rx.SingleSubscriber;

@InjectViewState
public class LoadUserAccessLevelPropertiesPresenter extends RxMvpPresenter<LoadUserAccessLevelPropertiesView> {
    public static final String TAG = "LoadUserAccessLevelPropertiesPresenter";

    public void load() {
        // A call made while a request is still pending does nothing, and the view gets no second
        // start notification.
        if (!getFlag("load")) {
            enableFlag("load");
            unsubscribe("load");
            getViewState().onStartLoadUserAccessLevelProperties();
            attachSubscription(RxClient.INSTANCE.loadAccessLevelPropertiesAsync().subscribe(new SingleSubscriber<GetUserAccessLevelResult>() {
                @Override
                public void onSuccess(GetUserAccessLevelResult value) {
                    handleResult(value);
                }

                public void handleResult(GetUserAccessLevelResult value) {
                    disableFlag("load");
                    // OK passes the properties to onSuccessLoad, IO_EXCEPTION becomes
                    // CONNECTION_ERROR, BACKEND_EXCEPTION becomes BACKEND_ERROR, and every other
                    // constant becomes SMT_WENT_WRONG.
                    switch (value) {
                        case OK: {
                            getViewState().onSuccessLoad(value.getUserAccessLevelProperties());
                            return;
                        }
                        case IO_EXCEPTION:
                            getViewState().onFailureLoad(LoadUserAccessLevelPropertiesView.Error.CONNECTION_ERROR);
                            return;
                        case BACKEND_EXCEPTION:
                            getViewState().onFailureLoad(LoadUserAccessLevelPropertiesView.Error.BACKEND_ERROR);
                            return;
                        default:
                            getViewState().onFailureLoad(LoadUserAccessLevelPropertiesView.Error.SMT_WENT_WRONG);
                            return;
                    }
                }

                @Override
                public void onError(Throwable error) {
                    disableFlag("load");
                    error.printStackTrace();
                    getViewState().onFailureLoad(LoadUserAccessLevelPropertiesView.Error.SMT_WENT_WRONG);
                }
            }));
        }
    }
}
