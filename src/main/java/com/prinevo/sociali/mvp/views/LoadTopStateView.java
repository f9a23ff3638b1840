/*
 * Declares the contract for loading a user's top state: start, success with a UserTopState, or
 * failure with one of three Error values.
 */
package com.prinevo.sociali.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.prinevo.neutrinosdk.server.workers.top.data.UserTopState;
import com.prinevo.sociali.mvp.strategies.SSEStrategy;

/**
 * Placed on the interface, so all three methods share SSEStrategy.
 */
@StateStrategyType(SSEStrategy.class)
public interface LoadTopStateView extends MvpView {
    enum Error {
        CONNECTION_ERROR, BACKEND_ERROR, SMT_WENT_WRONG
    }

    void onStartLoadTopState();

    void onSuccess(UserTopState topState);

    void onFailure(Error error);
}
