/*
 * Declares the screen contract for loading like orders: a start signal, two ways to deliver a list
 * of LikeOrder and a failure carrying an Error, with each method's annotation choosing how its
 * call is kept for replay.
 */
package com.prinevo.sociali.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder;
import com.prinevo.sociali.mvp.strategies.SkipClearStrategy;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LoadLikeOrdersView extends MvpView {
    /**
     * Failure payload pairing a required category with an optional cause; the one-argument
     * constructor leaves throwable null.
     */
    class Error {
        @NotNull
        public final ErrorType type;

        @Nullable
        public final Throwable throwable;


        public Error(@NotNull ErrorType type) {
            this.type = type;
            this.throwable = null;
        }

        public Error(@NotNull ErrorType type, @Nullable Throwable throwable) {
            this.type = type;
            this.throwable = throwable;
        }

        @Override
        public String toString() {
            // Built with only a type, this renders as Error{type=CONNECTION_ERROR, throwable=null}
            // for CONNECTION_ERROR.
            return "Error{" +
                    "type=" + type +
                    ", throwable=" + throwable +
                    '}';
        }
    }

    enum ErrorType {
        CONNECTION_ERROR, BACKEND_ERROR, BAD_LOGIC, SMT_WENT_WRONG
    }


    /**
     * Only the start call uses AddToEndSingleStrategy; the other three share SkipClearStrategy.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void onStartLoadLikeOrders();

    @StateStrategyType(SkipClearStrategy.class)
    void onSuccess(List<LikeOrder> orders);

    @StateStrategyType(SkipClearStrategy.class)
    void setLikeOrders(List<LikeOrder> orders);

    @StateStrategyType(SkipClearStrategy.class)
    void onFailure(Error error);
}
