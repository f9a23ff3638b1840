/*
 * Describes the authenticated call that restores the session user's energy. It adds no request
 * fields of its own and parses the reply into a RestoreEnergyResult with a new
 * RestoreEnergyResultParser.
 */
package com.prinevo.neutrinosdk.server.workers.energy.restoreEnergy;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class RestoreEnergyMethod extends AuthenticatedBackendMethod<Object, RestoreEnergyResult> {
    public RestoreEnergyMethod(BackendMethodProperties backendMethodProperties, Object requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    /**
     * No extra fields are needed, and requestParam is never read, so callers may pass null.
     */
    @Override
    public void putAdditionDataToJSON(Object requestParam, JSONObject jsonObject) {

    }

    @Override
    protected BackendResultParser<RestoreEnergyResult> getResponseParser() {
        return new RestoreEnergyResultParser();
    }
}
