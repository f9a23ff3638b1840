/*
 * Defines an authenticated backend call for the user's energy statistics, built with session data.
 * It sends no extra request fields and passes the reply to GetEnergyStatsResultParser. That parser
 * builds a GetEnergyStatsResult whose stats have their domain ids replaced by localized
 * descriptions.
 */
package com.prinevo.neutrinosdk.server.workers.common.points.energy.getStats;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class GetEnergyStatsMethod extends AuthenticatedBackendMethod<Object, GetEnergyStatsResult> {

    public GetEnergyStatsMethod(BackendMethodProperties backendMethodProperties, Object requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    /**
     * requestParam is ignored, and jsonObject gets nothing beyond what the base class supplies.
     */
    @Override
    public void putAdditionDataToJSON(Object requestParam, JSONObject jsonObject) {

    }

    @Override
    protected BackendResultParser<GetEnergyStatsResult> getResponseParser() {
        return new GetEnergyStatsResultParser();
    }
}
