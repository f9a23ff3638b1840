/*
 * Defines the authenticated backend call that requests the top-users list. The reply is parsed
 * into a GetTopUsersResult by GetTopUsersResultParser. This class adds no paging key or other
 * request data.
 */
package com.prinevo.neutrinosdk.server.workers.top.getList;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class GetTopUsersMethod extends AuthenticatedBackendMethod<Object, GetTopUsersResult> {
    public GetTopUsersMethod(BackendMethodProperties backendMethodProperties, Object requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    /**
     * requestParam is ignored here, and nothing is added to outObject.
     */
    @Override
    public void putAdditionDataToJSON(Object requestParam, JSONObject outObject) {

    }

    @Override
    protected BackendResultParser<GetTopUsersResult> getResponseParser() {
        return new GetTopUsersResultParser();
    }


}
