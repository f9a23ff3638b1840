/*
 * Fetches the user's top state once per request and reports the outcome to LoadTopStateView.
 * load() checks and sets a "load" flag, tells the view that loading started, then subscribes to
 * RxClient's asynchronous call. Both callbacks clear the flag before telling the view, so a new
 * load() is accepted only after the previous one finishes. Known result constants map to matching
 * view errors, while any other constant and any thrown error become SMT_WENT_WRONG.
 */
package com.prinevo.sociali.mvp.presenters;

import com.arellomobile.mvp.InjectViewState;
import com.prinevo.neutrinosdk.server.workers.top.checkState.CheckTopUserStateResult;
import com.prinevo.sociali.RxClient;
import com.prinevo.sociali.mvp.RxMvpPresenter;
import com.prinevo.sociali.mvp.views.LoadTopStateView;

import rx.SingleSubscriber;

@InjectViewState
public class LoadTopStatePresenter extends RxMvpPresenter<LoadTopStateView> {
    public static final String TAG = "LoadTopStatePresenter";

    public void load() {
        // While the flag is set the call returns with no effect, so repeated calls during a
        // request start nothing and send no second start notification.
        if (!getFlag("load")) {
            enableFlag("load");
            unsubscribe("load");
            getViewState().onStartLoadTopState();
            attachSubscription(RxClient.INSTANCE.loadTopStateAsync().subscribe(new SingleSubscriber<CheckTopUserStateResult>() {
                @Override
                public void onSuccess(CheckTopUserStateResult value) {
                    handleResult(value);
                }

                public void handleResult(CheckTopUserStateResult value) {
                    disableFlag("load");
                    // The flag is cleared before the switch, so it is reset even when no case
                    // matches and the default branch reports the failure.
                    switch (value) {
                        case OK: {
                            getViewState().onSuccess(value.getUserTopState());
                            return;
                        }
                        case IO_EXCEPTION: {
                            getViewState().onFailure(LoadTopStateView.Error.CONNECTION_ERROR);
                            return;
                        }
                        case BACKEND_EXCEPTION: {
                            getViewState().onFailure(LoadTopStateView.Error.BACKEND_ERROR);
                            return;
                        }
                        default: {
                            getViewState().onFailure(LoadTopStateView.Error.SMT_WENT_WRONG);
                            return;
                        }
                    }
                }

                @Override
                public void onError(Throwable error) {
                    disableFlag("load");
                    error.printStackTrace();
                    getViewState().onFailure(LoadTopStateView.Error.SMT_WENT_WRONG);
                }
            }));
        }
    }
}
