/*
 * Declares the contract for loading a user's access level properties: a start call, a success
 * carrying UserAccessLevelProperties and a failure carrying one of three Error values, all under
 * SSEStrategy from the interface annotation.
 */
package com.prinevo.sociali.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.prinevo.neutrinosdk.server.workers.common.data.UserAccessLevelProperties;
import com.prinevo.sociali.mvp.strategies.SSEStrategy;

@StateStrategyType(SSEStrategy.class)
public interface LoadUserAccessLevelPropertiesView extends MvpView {

    enum Error {
        CONNECTION_ERROR, SMT_WENT_WRONG, BACKEND_ERROR
    }

    void onStartLoadUserAccessLevelProperties();

    void onSuccessLoad(UserAccessLevelProperties properties);

    void onFailureLoad(Error error);


}
