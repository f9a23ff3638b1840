/*
 * Defines the backend call that checks the client's version and takes no session data. The
 * ClientAppVersion parameter is written into the request JSON. CheckBackendVersionResultParser
 * turns the response into a CheckBackendVersionResult.
 */
package com.prinevo.neutrinosdk.server.workers.common.checkBackendVersion;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.BackendMethod;
import com.prinevo.neutrinosdk.server.exceptions.BackendException;
import com.prinevo.neutrinosdk.server.workers.common.data.ClientAppVersion;

import net.minidev.json.JSONObject;

public class CheckBackendVersionMethod extends BackendMethod<ClientAppVersion, CheckBackendVersionResult> {
    public CheckBackendVersionMethod(BackendMethodProperties backendMethodProperties, ClientAppVersion requestParam) {
        super(backendMethodProperties, requestParam);
    }

    @Override
    protected BackendResultParser<CheckBackendVersionResult> getResponseParser() {
        return new CheckBackendVersionResultParser();
    }

    @Override
    protected void fillJSONRequestData(ClientAppVersion requestParam, JSONObject jsonObject) throws BackendException {
        // The version is nested as a JSON object under appVersion; a null requestParam fails here
        // with NullPointerException.
        jsonObject.put("appVersion", requestParam.toJSON());
    }
}
