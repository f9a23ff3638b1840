/*
 * Unauthenticated counterpart of SendAuthenticatedUserLogMethod. It takes no session data, writes
 * the same userLog object into the request and shares its result parser, so both calls yield OK or
 * NOT_OK the same way.
 */
package com.prinevo.neutrinosdk.server.workers.common.log.sendUserLog;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.BackendMethod;
import com.prinevo.neutrinosdk.server.workers.common.log.data.SendUserLogResult;
import com.prinevo.neutrinosdk.server.workers.common.log.data.UserLog;

import net.minidev.json.JSONObject;

public class SendUserLogMethod extends BackendMethod<UserLog, SendUserLogResult> {
    public SendUserLogMethod(BackendMethodProperties backendMethodProperties, UserLog requestParam) {
        super(backendMethodProperties, requestParam);
    }

    @Override
    protected BackendResultParser<SendUserLogResult> getResponseParser() {
        return new SendUserLogResultParser();
    }

    @Override
    protected void fillJSONRequestData(UserLog userLog, JSONObject jsonObject) {
        jsonObject.put("userLog", userLog.toJSON());
    }
}
