/*
 * Defines an authenticated backend call that fetches the user's points. It is built from method
 * properties, an unused request parameter and session data. It adds no request fields of its own,
 * and GetUserPointsDataResultParser turns the reply into a GetUserPointsDataResult.
 */
package com.prinevo.neutrinosdk.server.workers.common.points;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class GetUserPointsData extends AuthenticatedBackendMethod<Object, GetUserPointsDataResult> {

    public GetUserPointsData(BackendMethodProperties backendMethodProperties, Object requestParam,SessionData sessionData) {
        super(backendMethodProperties, requestParam,sessionData);
    }

    /**
     * Empty on purpose in effect: requestParam is ignored and nothing is added to requestJSON
     * here.
     */
    @Override
    public void putAdditionDataToJSON(Object requestParam, JSONObject requestJSON) {

    }

    @Override
    protected BackendResultParser<GetUserPointsDataResult> getResponseParser() {
        return new GetUserPointsDataResultParser();
    }
}
