/*
 * Defines the contract the statistics dialog implements and the value types passed across it.
 * setStatistics receives a Statistics snapshot, a mutable holder that the presenter fills through
 * setters and the dialog reads to build rows. Error pairs an ErrorType with an optional Throwable
 * and prints both in toString.
 */
package com.prinevo.sociali.activities.main.fragments.top.dialog.statistics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.arellomobile.mvp.MvpView;
import com.prinevo.neutrinosdk.server.workers.top.data.TopPurchaseData;

import java.util.List;

public interface StatisticsView extends MvpView {

    /**
     * This method has no strategy annotation; the view state queues its calls with
     * AddToEndStrategy.
     */
    void setStatistics(Statistics statistics);

    public class Error {
        @NonNull
        public final ErrorType type;

        @Nullable
        public final Throwable throwable;

        /**
         * Shorthand for an error with no Throwable attached.
         */
        public Error(@NonNull ErrorType type) {
            this(type, null);
        }

        public Error(@NonNull ErrorType type, @Nullable Throwable throwable) {
            this.type = type;
            this.throwable = throwable;
        }

        @Override
        public String toString() {
            return "Error{" +
                    "type=" + type +
                    ", throwable=" + throwable +
                    '}';
        }
    }

    enum ErrorType {
        IO_EXCEPTION,
        BACKEND_EXCEPTION,
        SMT_WENT_WRONG
    }

    /**
     * Fields hold zero, false or null until their setters run, so a bare Statistics reads as no
     * followers and not in the top.
     */
    class Statistics {
        private int totalGotFollowers;
        private int gotFollowersForCurrentSession;
        /**
         * Whole seconds stored as an int, while remainsToBeInTopSeconds below is a long. The
         * dialog passes both to its time formatter.
         */
        private int totalBoughtSeconds;
        /**
         * The list is stored as given, not copied, so it is shared with whoever passed it in.
         */
        private List<TopPurchaseData> lastPurchases;
        private boolean userInTop;
        private long remainsToBeInTopSeconds;

        public int getTotalGotFollowers() {
            return totalGotFollowers;
        }

        public void setTotalGotFollowers(int totalGotFollowers) {
            this.totalGotFollowers = totalGotFollowers;
        }

        public int getGotFollowersForCurrentSession() {
            return gotFollowersForCurrentSession;
        }

        public void setGotFollowersForCurrentSession(int gotFollowersForCurrentSession) {
            this.gotFollowersForCurrentSession = gotFollowersForCurrentSession;
        }

        public int getTotalBoughtSeconds() {
            return totalBoughtSeconds;
        }

        public void setTotalBoughtSeconds(int totalBoughtSeconds) {
            this.totalBoughtSeconds = totalBoughtSeconds;
        }

        public List<TopPurchaseData> getLastPurchases() {
            return lastPurchases;
        }

        public void setLastPurchases(List<TopPurchaseData> lastPurchases) {
            this.lastPurchases = lastPurchases;
        }

        public boolean isUserInTop() {
            return userInTop;
        }

        public void setUserInTop(boolean userInTop) {
            this.userInTop = userInTop;
        }

        public long getRemainsToBeInTopSeconds() {
            return remainsToBeInTopSeconds;
        }

        public void setRemainsToBeInTopSeconds(long remainsToBeInTopSeconds) {
            this.remainsToBeInTopSeconds = remainsToBeInTopSeconds;
        }

        /**
         * Prints every field; lastPurchases is rendered by its own toString, or as "null".
         */
        @Override
        public String toString() {
            return "Statistics{" +
                    "totalGotFollowers=" + totalGotFollowers +
                    ", gotFollowersForCurrentSession=" + gotFollowersForCurrentSession +
                    ", totalBoughtSeconds=" + totalBoughtSeconds +
                    ", lastPurchases=" + lastPurchases +
                    ", isUserInTop=" + userInTop +
                    ", remainsToBeInTopSeconds=" + remainsToBeInTopSeconds +
                    '}';
        }
    }
}
