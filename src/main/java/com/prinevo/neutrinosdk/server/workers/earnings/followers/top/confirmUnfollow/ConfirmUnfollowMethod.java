/*
 * Sends an authenticated request to confirm unfollowing a target user and parses the reply into a
 * ConfirmUnfollowResult with ConfirmUnfollowResultParser. The constructor passes its arguments to
 * AuthenticatedBackendMethod, and the overrides add the target to the request JSON and supply the
 * parser.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.top.confirmUnfollow;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.TargetUser;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class ConfirmUnfollowMethod
        extends AuthenticatedBackendMethod<TargetUser, ConfirmUnfollowResult> {

    public ConfirmUnfollowMethod(BackendMethodProperties backendMethodProperties,
            TargetUser requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    @Override
    public void putAdditionDataToJSON(TargetUser requestParam, JSONObject jsonObject) {
        // The whole TargetUser is nested under key target as the JSON from its toJSON, unlike
        // confirm-follow, which sends only an id. A null target throws NullPointerException.
        jsonObject.put("target", requestParam.toJSON());
    }

    @Override protected BackendResultParser<ConfirmUnfollowResult> getResponseParser() {
        return new ConfirmUnfollowResultParser();
    }
}
