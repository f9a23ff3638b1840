/*
 * Describes the authenticated backend call that exchanges one pack, identified by a PackId, for
 * the session's user. The request body gets the pack id nested under a "packId" key. The reply is
 * turned into an ExchangeEnergyResult by a new ExchangeEnergyResultParser.
 */
package com.prinevo.neutrinosdk.server.workers.energy.exchangeCrystals;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class ExchangeEnergyMethod extends AuthenticatedBackendMethod<PackId, ExchangeEnergyResult> {
    public ExchangeEnergyMethod(BackendMethodProperties backendMethodProperties, PackId requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    @Override
    public void putAdditionDataToJSON(PackId requestParam, JSONObject jsonObject) {
        // The value is the whole object from PackId.toJSON, so the key appears at two levels, e.g.
        // {"packId":{"packId":7}} for pack 7.
        jsonObject.put("packId", requestParam.toJSON());
    }

    @Override
    protected BackendResultParser<ExchangeEnergyResult> getResponseParser() {
        return new ExchangeEnergyResultParser();
    }
}
