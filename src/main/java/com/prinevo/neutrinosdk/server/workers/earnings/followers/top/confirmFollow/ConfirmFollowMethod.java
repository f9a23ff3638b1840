/*
 * Sends an authenticated request that confirms a follow of one user, carrying that user's id, and
 * turns the reply into a ConfirmFollowResult through ConfirmFollowResultParser. The constructor
 * hands its three arguments to AuthenticatedBackendMethod, and the two overrides supply the
 * per-request JSON field and the parser.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.top.confirmFollow;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowTask;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class ConfirmFollowMethod
        extends AuthenticatedBackendMethod<FollowTask, ConfirmFollowResult> {

    public ConfirmFollowMethod(BackendMethodProperties backendMethodProperties,
            FollowTask requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    @Override protected BackendResultParser<ConfirmFollowResult> getResponseParser() {
        return new ConfirmFollowResultParser();
    }

    @Override
    public void putAdditionDataToJSON(FollowTask requestParam, JSONObject jsonObject) {
        // Only the id of the FollowTask is sent, under key targetUserId, and a null task throws
        // NullPointerException here.
        jsonObject.put("targetUserId", requestParam.getUserId());
    }
}
