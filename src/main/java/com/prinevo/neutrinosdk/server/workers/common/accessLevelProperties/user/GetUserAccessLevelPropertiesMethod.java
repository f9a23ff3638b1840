/*
 * Sends an authenticated request for the user's access-level properties. The session data is
 * handed to the base class, and GetUserAccessLevelResultParser reads the reply.
 */
package com.prinevo.neutrinosdk.server.workers.common.accessLevelProperties.user;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class GetUserAccessLevelPropertiesMethod extends AuthenticatedBackendMethod<Object, GetUserAccessLevelResult> {
    public GetUserAccessLevelPropertiesMethod(BackendMethodProperties properties, Object requestParam, SessionData sessionData) {
        super(properties, requestParam, sessionData);
    }

    @Override protected BackendResultParser<GetUserAccessLevelResult> getResponseParser() {
        return new GetUserAccessLevelResultParser();
    }

    /**
     * The request parameter is ignored and nothing is added here, so the body holds only what the
     * base class puts in.
     */
    @Override public void putAdditionDataToJSON(Object requestParam, JSONObject body) {
        // None needed
    }
}
