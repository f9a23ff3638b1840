/*
 * Buys a place in the top list for the current owner account through RxClient and reports the
 * outcome to BuyPlaceInTopView through its view state. buy checks the price and the cached owner
 * data, marks the purchase as running, and then maps the asynchronous result or error to success,
 * a specific failure, or a generic one. The buying flag lets a view that attaches mid-purchase see
 * the in-progress state, and onDestroy cancels the pending request.
 */
package com.prinevo.sociali.mvp.presenters;

import com.arellomobile.mvp.InjectViewState;
import com.elbedor.sticker.Sticker;
import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.server.workers.top.buy.BuyPlaceInTopResult;
import com.prinevo.neutrinosdk.server.workers.top.data.BuyPlaceInTopParam;
import com.prinevo.neutrinosdk.server.workers.top.data.TopPrice;
import com.prinevo.neutrinosdk.server.workers.top.data.TopUserSettings;
import com.prinevo.neutrinosdk.site.data.OwnerData;
import com.prinevo.sociali.RxClient;
import com.prinevo.sociali.mvp.CustomMvpPresenter;
import com.prinevo.sociali.mvp.views.BuyPlaceInTopView;
import com.prinevo.sociali.storage.MemoryCache;

import rx.SingleSubscriber;
import rx.Subscription;

@InjectViewState
public class BuyPlaceInTopPresenter extends CustomMvpPresenter<BuyPlaceInTopView> {
    /**
     * Also used as this presenter's tag in CustomMvpStoreManager and as the log tag in onError.
     */
    public static final String TAG = "BuyPlaceInTopPresenter";

    private Subscription subscription;

    /**
     * True from the moment the request is started until a result or an error arrives; only
     * attachView reads it.
     */
    private boolean buying = false;

    /**
     * Replays onStartBuying to a newly attached view, so it shows progress for a purchase that
     * started before it attached.
     */
    @Override
    public void attachView(BuyPlaceInTopView view) {
        super.attachView(view);
        if (buying) {
            getViewState().onStartBuying();
        }
    }

    /**
     * Each early exit reports onLogicError and leaves buying false, so no request is sent and no
     * progress is shown.
     */
    public void buy(TopPrice price) {
        if (price == null) {
            getViewState().onLogicError();
            return;
        }
        OwnerData ownerData = MemoryCache.INSTANCE.getOwnerData();
        if (ownerData == null) {
            Sticker.le("owner data null!");
            getViewState().onLogicError();
            return;
        }
        // Falls back to the short link when no name is set, and stops only when both are null; for
        // example, a null name with short link "abc" buys the place for "abc".
        String userName = ownerData.getName();
        if (userName == null) {
            userName = ownerData.getShortLink();
            if (userName == null) {
                Sticker.le("user name null!");
                getViewState().onLogicError();
                return;
            }
        }
        TopUserSettings topUserSettings = new TopUserSettings(userName);
        // Only the price's seconds value goes into the request.
        BuyPlaceInTopParam param = new BuyPlaceInTopParam(topUserSettings, price.getSeconds());
        // Set before subscribing, so that if the result is delivered synchronously, handleResult's
        // reset to false is not overwritten afterwards.
        buying = true;
        getViewState().onStartBuying();
        // Kept so onDestroy can cancel it; after unsubscribe, neither onSuccess nor onError is
        // delivered.
        subscription = RxClient.INSTANCE.buyPlaceInTopAsync(param).subscribe(new SingleSubscriber<BuyPlaceInTopResult>() {
            @Override
            public void onSuccess(BuyPlaceInTopResult buyPlaceInTopResult) {
                handleResult(buyPlaceInTopResult);
            }

            // Clears buying first, so a view attaching after this point no longer gets the
            // progress state replayed.
            private void handleResult(BuyPlaceInTopResult result) {
                buying = false;
                switch (result) {
                    case OK:
                        getViewState().onSuccess();
                        UserPointsData userPoints = MemoryCache.INSTANCE.getUserPoints();
                        // The low-energy warning reads the cached points, which this method does
                        // not refresh; zero or negative energy after a successful purchase
                        // triggers it.
                        if (userPoints != null && userPoints.getEnergyAsInt() <= 0) {
                            getViewState().showLowEnergyWarning();
                        }
                        break;
                    case INVALID_NAME:
                        getViewState().onFailure(new BuyPlaceInTopView.Error(BuyPlaceInTopView.ErrorType.INVALID_NAME));
                        break;
                    case NOT_ENOUGH_ENERGY:
                        getViewState().onFailure(new BuyPlaceInTopView.Error(BuyPlaceInTopView.ErrorType.NOT_ENOUGH_ENERGY));
                        break;
                    case NOT_ENOUGH_POINTS:
                        getViewState().onFailure(new BuyPlaceInTopView.Error(BuyPlaceInTopView.ErrorType.NOT_ENOUGH_POINTS));
                        break;
                    case NO_SUCH_OTHER_USER:
                        getViewState().onFailure(new BuyPlaceInTopView.Error(BuyPlaceInTopView.ErrorType.NO_SUCH_OTHER_USER));
                        break;
                    case NO_SUCH_ASK_FM_USER_EXCEPTION:
                        // Only the exception-type results pass their throwable into the error; the
                        // rule-based results above carry none.
                        getViewState().onFailure(new BuyPlaceInTopView.Error(BuyPlaceInTopView.ErrorType.NO_SUCH_ASK_FM_USER_EXCEPTION, result.getThrowable()));
                        break;
                    case BACKEND_EXCEPTION:
                        getViewState().onFailure(new BuyPlaceInTopView.Error(BuyPlaceInTopView.ErrorType.BACKEND_EXCEPTION, result.getThrowable()));
                        break;
                    case IO_EXCEPTION:
                        getViewState().onFailure(new BuyPlaceInTopView.Error(BuyPlaceInTopView.ErrorType.IO_EXCEPTION, result.getThrowable()));
                        break;
                    case PARSE_EXCEPTION:
                        getViewState().onFailure(new BuyPlaceInTopView.Error(BuyPlaceInTopView.ErrorType.PARSE_EXCEPTION, result.getThrowable()));
                        break;
                    // Any result not listed, including enum values added later, ends as a generic
                    // failure with an UnsupportedOperationException attached.
                    default:
                        getViewState().onFailure(new BuyPlaceInTopView.Error(BuyPlaceInTopView.ErrorType.SMT_WENT_WRONG, new UnsupportedOperationException()));
                        break;
                }
            }

            // Errors from the call itself end the purchase like an unknown result, but with the
            // real throwable attached.
            @Override
            public void onError(Throwable error) {
                Sticker.e(TAG, "buy place in top", error);
                buying = false;
                error.printStackTrace();
                getViewState().onFailure(new BuyPlaceInTopView.Error(BuyPlaceInTopView.ErrorType.SMT_WENT_WRONG, error));
            }
        });
    }

    /**
     * Cancels the request after the framework's own teardown, so no later result reaches the view
     * state.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelSubscription();
    }

    private void cancelSubscription() {
        if (subscription != null) subscription.unsubscribe();
    }
}
