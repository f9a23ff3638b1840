/*
 * Defines the backend call that claims the daily bonus. It is built with the caller's session data
 * and adds no request fields of its own. The response goes to GetDailyBonusResultParser, which
 * turns it into a GetDailyBonusResult.
 */
package com.prinevo.neutrinosdk.server.workers.common.bonus.get;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class GetDailyBonusMethod extends AuthenticatedBackendMethod<Object, GetDailyBonusResult> {

    public GetDailyBonusMethod(BackendMethodProperties backendMethodProperties, Object requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    @Override
    protected BackendResultParser<GetDailyBonusResult> getResponseParser() {
        // Each call gets a fresh GetDailyBonusResultParser, which maps the backend's numeric
        // result code onto a GetDailyBonusResult constant.
        return new GetDailyBonusResultParser();
    }

    @Override
    public void putAdditionDataToJSON(Object requestParam, JSONObject jsonObject) {

    }
}
