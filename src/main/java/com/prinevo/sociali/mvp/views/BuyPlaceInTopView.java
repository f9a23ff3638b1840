/*
 * Callbacks a screen gets while a purchase runs: a start, a success, a low-energy warning, a
 * failure carrying an Error and a separate logic-error signal; the type-level annotation applies
 * SkipStrategy to every method.
 */
package com.prinevo.sociali.mvp.views;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(SkipStrategy.class)
public interface BuyPlaceInTopView extends MvpView {

    void onStartBuying();

    void onSuccess();

    void showLowEnergyWarning();

    void onFailure(Error error);

    void onLogicError();

    enum ErrorType {
        BACKEND_EXCEPTION,
        IO_EXCEPTION,
        PARSE_EXCEPTION,
        NO_SUCH_ASK_FM_USER_EXCEPTION,
        NO_SUCH_OTHER_USER,
        INVALID_NAME,
        NOT_ENOUGH_POINTS,
        NOT_ENOUGH_ENERGY,
        SMT_WENT_WRONG
    }

    /**
     * Pairs a required ErrorType with an optional cause; the one-argument constructor leaves
     * throwable null, and toString prints both fields.
     */
    class Error {

        @NonNull
        public final ErrorType type;

        @Nullable
        public final Throwable throwable;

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
}
