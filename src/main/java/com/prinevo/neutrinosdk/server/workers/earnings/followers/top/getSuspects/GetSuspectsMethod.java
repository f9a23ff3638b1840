/*
 * Requests a SuspectsPack from the backend as an authenticated call and parses the reply into a
 * GetSuspectsResult through GetSuspectsResultParser. The request needs no extra data, so the
 * request parameter goes unused.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.top.getSuspects;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class GetSuspectsMethod
        extends AuthenticatedBackendMethod<Object, GetSuspectsResult> {

    public GetSuspectsMethod(BackendMethodProperties backendMethodProperties,
            Object requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    /**
     * Adds nothing, so the parameter value, null included, has no effect on the request body built
     * here.
     */
    @Override public void putAdditionDataToJSON(Object o, JSONObject jsonObject) {
        //nothing
    }

    @Override protected BackendResultParser<GetSuspectsResult> getResponseParser() {
        return new GetSuspectsResultParser();
    }
}
