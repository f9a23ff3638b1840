/*
 * Sends an authenticated request asking the backend for the user's daily bonus state. It passes
 * the session data to the base class and reads the reply with CheckDailyBonusResultParser.
 */
package com.prinevo.neutrinosdk.server.workers.common.bonus.check;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class CheckDailyBonusMethod extends AuthenticatedBackendMethod<Object, CheckDailyBonusResult> {
    public CheckDailyBonusMethod(BackendMethodProperties backendMethodProperties, Object data, SessionData sessionData) {
        super(backendMethodProperties, data, sessionData);
    }

    @Override protected BackendResultParser<CheckDailyBonusResult> getResponseParser() {
        return new CheckDailyBonusResultParser();
    }

    /**
     * The data argument is not used, and the body gets nothing beyond what the base class adds.
     */
    @Override public void putAdditionDataToJSON(Object requestParam, JSONObject body) {
        // None needed.
    }
}
