/*
 * Unauthenticated backend call that submits ConfirmLoginData to complete a login. The reply
 * becomes a ConfirmLoginResult whose OK case carries the AfterLoginDataPack, including the
 * SessionData that authenticated calls take.
 */
package com.prinevo.neutrinosdk.server.workers.login.confirmLogin;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.BackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.data.ConfirmLoginData;

import net.minidev.json.JSONObject;

public class ConfirmLoginMethod extends BackendMethod<ConfirmLoginData, ConfirmLoginResult> {


    public ConfirmLoginMethod(BackendMethodProperties backendMethodProperties, ConfirmLoginData requestParam) {
        super(backendMethodProperties, requestParam);
    }

    @Override
    protected BackendResultParser<ConfirmLoginResult> getResponseParser() {
        return new ConfirmLoginResultParser();
    }

    @Override
    protected void fillJSONRequestData(ConfirmLoginData requestParam, JSONObject jsonObject) {
        // The login data is nested as one object under confirmLoginData, built by its own toJSON.
        jsonObject.put("confirmLoginData", requestParam.toJSON());
    }
}
