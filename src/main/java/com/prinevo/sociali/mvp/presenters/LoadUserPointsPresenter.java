/*
 * Loads the user's points data and reports it, or an ErrorInfo with an error kind and a cause, to
 * LoadUserPointsView. load() follows the same sequence as the other loaders: it skips if the
 * "load" flag is set, and otherwise sets the flag, calls unsubscribe with that key, announces the
 * start to the view and subscribes to RxClient.loadUserPointsAsync. Both callbacks clear the flag
 * before reporting.
 */
package com.prinevo.sociali.mvp.presenters;

import com.arellomobile.mvp.InjectViewState;
import com.prinevo.neutrinosdk.server.workers.common.points.GetUserPointsDataResult;
import com.prinevo.sociali.RxClient;
import com.prinevo.sociali.mvp.RxMvpPresenter;
import com.prinevo.sociali.mvp.views.LoadUserPointsView;

import rx.SingleSubscriber;

@InjectViewState
public class LoadUserPointsPresenter extends RxMvpPresenter<LoadUserPointsView> {
    public static final String TAG = "UpdateUserPointsPresenter";

    public void load() {
        if (!getFlag("load")) {
            enableFlag("load");
            unsubscribe("load");
            getViewState().onStartLoadUserPointsData();
            attachSubscription(RxClient.INSTANCE.loadUserPointsAsync().subscribe(new SingleSubscriber<GetUserPointsDataResult>() {
                @Override
                public void onSuccess(GetUserPointsDataResult value) {
                    handleResult(value);
                }

                // disableFlag runs before the switch, so the flag is cleared for every outcome,
                // including constants with no matching case.
                public void handleResult(GetUserPointsDataResult value) {
                    disableFlag("load");
                    switch (value) {
                        case OK: {
                            getViewState().onSuccessLoad(value.getUserPointsData());
                            return;
                        }
                        // IO_EXCEPTION and BACKEND_EXCEPTION forward the result's Throwable, while
                        // any other non-OK constant gets an IllegalStateException whose message is
                        // that constant's toString text.
                        case IO_EXCEPTION:
                            getViewState().onFailureLoad(new LoadUserPointsView.ErrorInfo(LoadUserPointsView.Error.CONNECTION_ERROR, value.getThrowable()));
                            return;
                        case BACKEND_EXCEPTION:
                            getViewState().onFailureLoad(new LoadUserPointsView.ErrorInfo(LoadUserPointsView.Error.BACKEND_ERROR, value.getThrowable()));
                            return;
                        default:
                            getViewState().onFailureLoad(new LoadUserPointsView.ErrorInfo(LoadUserPointsView.Error.SMT_WENT_WRONG, new IllegalStateException(value.toString())));
                            return;
                    }
                }

                @Override
                public void onError(Throwable error) {
                    // The flag must be cleared here as well, or after a failed request the guard
                    // in load() would skip every later call.
                    disableFlag("load");
                    error.printStackTrace();
                    getViewState().onFailureLoad(new LoadUserPointsView.ErrorInfo(LoadUserPointsView.Error.SMT_WENT_WRONG, error));
                }
            }));
        }
    }
}
