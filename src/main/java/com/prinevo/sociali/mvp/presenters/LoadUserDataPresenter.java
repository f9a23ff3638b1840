/*
 * Loads the account owner's data and passes it, or an ErrorInfo that pairs an error kind with a
 * Throwable, to LoadUserDataView. load() runs only when the "load" flag is clear. It sets the
 * flag, calls unsubscribe with that key, tells the view loading started, and subscribes to
 * RxClient.loadOwnerDataAsync with false as its argument. Each callback clears the flag before
 * reporting, so the next load() can proceed.
 */
package com.prinevo.sociali.mvp.presenters;

import com.arellomobile.mvp.InjectViewState;
import com.prinevo.neutrinosdk.clients.result.UpdateOwnerDataResult;
import com.prinevo.sociali.RxClient;
import com.prinevo.sociali.mvp.RxMvpPresenter;
import com.prinevo.sociali.mvp.views.LoadUserDataView;

import rx.SingleSubscriber;

@InjectViewState
public class LoadUserDataPresenter extends RxMvpPresenter<LoadUserDataView> {
    public static final String TAG = "LoadUserDataPresenter";

    public void load() {
        if (!getFlag("load")) {
            enableFlag("load");
            unsubscribe("load");
            getViewState().onStartLoadOwnerData();
            attachSubscription(RxClient.INSTANCE.loadOwnerDataAsync(false).subscribe(new SingleSubscriber<UpdateOwnerDataResult>() {
                @Override
                public void onSuccess(UpdateOwnerDataResult value) {
                    handleResult(value);

                }

                // For IO, missing-user and parse failures, the ErrorInfo keeps the Throwable
                // stored on the result, so the view can inspect the underlying cause.
                public void handleResult(UpdateOwnerDataResult value) {
                    disableFlag("load");
                    switch (value) {
                        case OK: {
                            getViewState().onSuccessLoadOwnerData(value.getOwnerData());
                            return;
                        }
                        case IO_EXCEPTION:
                            getViewState().onFailureLoadOwnerData(new LoadUserDataView.ErrorInfo(LoadUserDataView.Error.CONNECTION_ERROR, value.getThrowable()));
                            return;
                        case NO_SUCH_USER_EXCEPTION:
                            getViewState().onFailureLoadOwnerData(new LoadUserDataView.ErrorInfo(LoadUserDataView.Error.NO_SUCH_USER_ERROR, value.getThrowable()));
                            return;
                        case PARSE_EXCEPTION:
                            getViewState().onFailureLoadOwnerData(new LoadUserDataView.ErrorInfo(LoadUserDataView.Error.PARSE_ERROR, value.getThrowable()));
                            return;
                        // For unlisted constants the result's own Throwable is not used; instead
                        // an IllegalStateException whose message is the constant's toString text
                        // names the result that arrived.
                        default:
                            getViewState().onFailureLoadOwnerData(new LoadUserDataView.ErrorInfo(LoadUserDataView.Error.SMT_WENT_WRONG, new IllegalStateException(value.toString())));
                            return;
                    }
                }

                @Override
                public void onError(Throwable error) {
                    disableFlag("load");
                    // The thrown error becomes the ErrorInfo cause, after its stack trace is
                    // printed.
                    error.printStackTrace();
                    getViewState().onFailureLoadOwnerData(new LoadUserDataView.ErrorInfo(LoadUserDataView.Error.SMT_WENT_WRONG, error));
                }
            }));
        }
    }
}
