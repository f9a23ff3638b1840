/*
 * Declares the backend call that sends RegistrationData and yields a GenerateLoginStatusResult.
 * Its two overrides give the BackendMethod base the request body and the reply parser.
 */
package com.prinevo.neutrinosdk.server.workers.login.getLoginStatusText;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.BackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.data.RegistrationData;

import net.minidev.json.JSONObject;

public class GetLoginStatusTextMethod extends BackendMethod<RegistrationData, GenerateLoginStatusResult> {
    public GetLoginStatusTextMethod(BackendMethodProperties backendMethodProperties, RegistrationData requestParam) {
        super(backendMethodProperties, requestParam);
    }

    @Override
    protected BackendResultParser<GenerateLoginStatusResult> getResponseParser() {
        return new GenerateLoginStatusResultParser();
    }

    @Override
    protected void fillJSONRequestData(RegistrationData requestParam, JSONObject jsonObject) {
        // The registration JSON is nested under "registrationData" rather than having its fields
        // placed at the top level.
        jsonObject.put("registrationData", requestParam.toJSON());
    }
}
