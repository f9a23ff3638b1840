/*
 * Authenticated backend call that uploads UserStats. It places their JSON under "userStats" in the
 * request body and decodes the reply with UpdateUserStatsResultParser into OK or INVALID_VALUES.
 */
package com.prinevo.neutrinosdk.server.workers.common.updateUserStats;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.common.data.UserStats;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class UpdateUserStatsMethod extends AuthenticatedBackendMethod<UserStats, UpdateUserStatsResult> {

    public UpdateUserStatsMethod(BackendMethodProperties backendMethodProperties, UserStats requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    @Override
    public void putAdditionDataToJSON(UserStats requestParam, JSONObject jsonObject) {
        // requestParam must be non-null, because its toJSON is called directly.
        jsonObject.put("userStats", requestParam.toJSON());
    }

    @Override
    protected BackendResultParser<UpdateUserStatsResult> getResponseParser() {
        // Builds a new parser each time one is requested.
        return new UpdateUserStatsResultParser();
    }
}
