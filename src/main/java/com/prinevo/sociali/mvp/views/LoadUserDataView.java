/*
 * Declares the contract for loading owner data, with failures reported as an ErrorInfo that pairs
 * an Error category with an optional cause.
 */
package com.prinevo.sociali.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.prinevo.neutrinosdk.site.data.OwnerData;
import com.prinevo.sociali.mvp.strategies.SSEStrategy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Applies to all three methods.
 */
@StateStrategyType(SSEStrategy.class)
public interface LoadUserDataView extends MvpView {

    enum Error {
        CONNECTION_ERROR, PARSE_ERROR, NO_SUCH_USER_ERROR, SMT_WENT_WRONG
    }

    /**
     * Wraps the category with an optional throwable; the one-argument constructor delegates with
     * null.
     */
    class ErrorInfo {
        @NotNull
        public final Error error;
        @Nullable
        public final Throwable throwable;

        public ErrorInfo(@NotNull Error error, @Nullable Throwable throwable) {
            this.error = error;
            this.throwable = throwable;
        }

        public ErrorInfo(@NotNull Error error) {
            this(error, null);
        }

        @Override
        public String toString() {
            // For example, new ErrorInfo(Error.PARSE_ERROR) prints as ErrorInfo{error=PARSE_ERROR,
            // throwable=null}.
            return "ErrorInfo{" +
                    "error=" + error +
                    ", throwable=" + throwable +
                    '}';
        }
    }

    void onStartLoadOwnerData();

    void onSuccessLoadOwnerData(OwnerData data);

    void onFailureLoadOwnerData(ErrorInfo errorInfo);
}
