/*
 * Contract for a screen that loads a user's points: a start signal, then either success with the
 * data or failure with an ErrorInfo, with SSEStrategy set for every method by the class
 * annotation.
 */
package com.prinevo.sociali.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.sociali.mvp.strategies.SSEStrategy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StateStrategyType(SSEStrategy.class)
public interface LoadUserPointsView extends MvpView {

    void onStartLoadUserPointsData();

    void onSuccessLoad(UserPointsData userPointsData);

    void onFailureLoad(ErrorInfo info);

    enum Error {

        CONNECTION_ERROR,
        BACKEND_ERROR,
        SMT_WENT_WRONG
    }

    /**
     * Pairs a required Error kind with an optional cause; the one-argument constructor leaves the
     * cause null.
     */
    class ErrorInfo {

        @NotNull
        public final Error error;

        @Nullable
        public final Throwable throwable;

        public ErrorInfo(@NotNull Error error) {
            this(error, null);
        }

        public ErrorInfo(@NotNull Error error, @Nullable Throwable throwable) {
            this.error = error;
            this.throwable = throwable;
        }

        @Override
        public String toString() {
            // Prints both fields, and a missing cause prints as null.
            return "ErrorInfo{" +
                    "error=" + error +
                    ", throwable=" + throwable +
                    '}';
        }
    }
}
