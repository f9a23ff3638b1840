/*
 * Defines an authenticated backend call for the user's energy level. It adds no request fields of
 * its own and passes the session data to the base class. The reply goes to a
 * GetEnergyLevelResultParser, which turns the result code and JSON into a GetEnergyLevelResult.
 */
package com.prinevo.neutrinosdk.server.workers.common.getEnergyLevel;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class GetEnergyLevelMethod extends AuthenticatedBackendMethod<Object, GetEnergyLevelResult> {
    public GetEnergyLevelMethod(BackendMethodProperties backendMethodProperties, Object requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    @Override
    public void putAdditionDataToJSON(final Object requestParam, final JSONObject jsonObject) {
        //Nothing
    }

    @Override
    protected BackendResultParser<GetEnergyLevelResult> getResponseParser() {
        return new GetEnergyLevelResultParser();
    }
}
