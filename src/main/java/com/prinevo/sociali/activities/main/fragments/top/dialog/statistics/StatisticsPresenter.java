/*
 * Loads the user's top-placement state and turns it into a Statistics snapshot for the view. On
 * first attach it shows the state held in MemoryCache at once, then requests a fresh one. A
 * loading flag allows only one request at a time. Every state, whether cached or loaded, goes
 * through showStatistics, which skips null and unchanged states before copying the follow,
 * purchase and time stats into the view state. onDestroy cancels the pending request's
 * subscription.
 */
package com.prinevo.sociali.activities.main.fragments.top.dialog.statistics;

import android.text.TextUtils;

import com.arellomobile.mvp.InjectViewState;
import com.prinevo.neutrinosdk.server.workers.top.checkState.CheckTopUserStateResult;
import com.prinevo.neutrinosdk.server.workers.top.data.TopUserFollowStats;
import com.prinevo.neutrinosdk.server.workers.top.data.TopUserPurchaseStats;
import com.prinevo.neutrinosdk.server.workers.top.data.TopUserTimeStats;
import com.prinevo.neutrinosdk.server.workers.top.data.UserTopState;
import com.prinevo.sociali.RxClient;
import com.prinevo.sociali.mvp.CustomMvpPresenter;
import com.prinevo.sociali.storage.MemoryCache;

import rx.SingleSubscriber;
import rx.Subscription;

@InjectViewState
public class StatisticsPresenter extends CustomMvpPresenter<StatisticsView> {
    /**
     * True while a request is pending. It is cleared on both success and error, so a later update
     * can start a new request.
     */
    private boolean loading = false;
    private Subscription subscription;
    /**
     * The last state sent to the view, used to skip repeats; null until the first state is shown.
     */
    private UserTopState lastState = null;

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        showStatistics(MemoryCache.INSTANCE.getUserTopState());
        update();
    }

    public void update() {


        // Calls made while a request is pending are dropped, not queued.
        if (!loading) {
            loading = true;

            subscription =
                    RxClient.INSTANCE
                            .loadTopStateAsync()
                            .subscribe(
                                    new SingleSubscriber() {
                                        @Override
                                        public void onSuccess(Object value) {
                                            handleResult((CheckTopUserStateResult) value);
                                        }

                                        public void handleResult(CheckTopUserStateResult result) {
                                            loading = false;
                                            // Only an OK result is shown. Any other result just
                                            // ends loading, and the view keeps its current
                                            // statistics.
                                            if (result == CheckTopUserStateResult.OK) {
                                                showStatistics(result.getUserTopState());
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable error) {
                                            error.printStackTrace();
                                            loading = false;
                                        }
                                    });
        }
    }

    private void showStatistics(UserTopState userTopState) {
        if (userTopState == null)
            return;

        // On the first call lastState is null, so statesEqual returns false and the state is
        // always shown.
        if (statesEqual(lastState, userTopState))
            return;

        lastState = userTopState;

        TopUserFollowStats followStats = userTopState.getFollowStats();
        TopUserPurchaseStats purchaseStats = userTopState.getPurchaseStats();
        TopUserTimeStats timeStats = userTopState.getTimeStats();
        StatisticsView.Statistics statistics = new StatisticsView.Statistics();
        statistics.setGotFollowersForCurrentSession(followStats.getGotFollowersForCurrentSession());
        statistics.setTotalGotFollowers(followStats.getTotalGotFollowers());
        statistics.setLastPurchases(purchaseStats.getLastPurchases());
        statistics.setTotalBoughtSeconds(purchaseStats.getTotalBoughtSeconds());
        statistics.setRemainsToBeInTopSeconds(timeStats.getRemainsToBeInTopSeconds());
        statistics.setUserInTop(timeStats.isUserInTop());
        getViewState().setStatistics(
               statistics

        );
    }

    private static boolean statesEqual(UserTopState state1, UserTopState state2) {
        if (state1 == null || state2 == null)
            return false;


        // The two states are compared by their toString() text, so the check sees only what that
        // text includes.
        return TextUtils.equals(state1.toString(), state2.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribe();
    }

    private void unsubscribe() {
        if (subscription != null)
            subscription.unsubscribe();
    }
}
