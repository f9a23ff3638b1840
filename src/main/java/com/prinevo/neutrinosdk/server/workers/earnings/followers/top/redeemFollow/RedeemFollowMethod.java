/*
 * Sends an authenticated redeem-follow request for a target user and parses the reply into a
 * RedeemFollowResult with RedeemFollowResultParser. The constructor passes its arguments to
 * AuthenticatedBackendMethod, and the overrides put the target into the request JSON and provide
 * the parser.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.top.redeemFollow;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.TargetUser;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class RedeemFollowMethod
        extends AuthenticatedBackendMethod<TargetUser, RedeemFollowResult> {

    public RedeemFollowMethod(BackendMethodProperties backendMethodProperties,
            TargetUser requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    @Override
    public void putAdditionDataToJSON(TargetUser requestParam, JSONObject jsonObject) {
        // The target is sent under key target as the nested JSON from TargetUser.toJSON, and a
        // null target throws NullPointerException.
        jsonObject.put("target", requestParam.toJSON());
    }

    @Override protected BackendResultParser<RedeemFollowResult> getResponseParser() {
        return new RedeemFollowResultParser();
    }
}
