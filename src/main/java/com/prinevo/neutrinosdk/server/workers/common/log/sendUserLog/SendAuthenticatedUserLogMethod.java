/*
 * Sends a UserLog to the backend as an authenticated call that carries session data, placing the
 * log under the key userLog. The reply is read by the same SendUserLogResultParser that the
 * unauthenticated SendUserLogMethod uses, giving OK or NOT_OK.
 */
package com.prinevo.neutrinosdk.server.workers.common.log.sendUserLog;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.common.log.data.SendUserLogResult;
import com.prinevo.neutrinosdk.server.workers.common.log.data.UserLog;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class SendAuthenticatedUserLogMethod extends AuthenticatedBackendMethod<UserLog, SendUserLogResult> {
    public SendAuthenticatedUserLogMethod(BackendMethodProperties backendMethodProperties, UserLog requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    @Override
    public void putAdditionDataToJSON(final UserLog userLog, final JSONObject jsonObject) {
        jsonObject.put("userLog", userLog.toJSON());
    }

    @Override
    protected BackendResultParser<SendUserLogResult> getResponseParser() {
        return new SendUserLogResultParser();
    }
}
