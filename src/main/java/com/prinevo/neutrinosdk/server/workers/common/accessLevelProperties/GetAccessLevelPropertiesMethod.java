/*
 * Sends an access level to the backend and returns the reply as a GetAccessLevelPropertiesResult.
 * The two overrides supply the request body and the parser that reads the reply.
 */
package com.prinevo.neutrinosdk.server.workers.common.accessLevelProperties;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.BackendMethod;

import net.minidev.json.JSONObject;

public class GetAccessLevelPropertiesMethod extends BackendMethod<Integer, GetAccessLevelPropertiesResult> {
    public GetAccessLevelPropertiesMethod(BackendMethodProperties properties, Integer accessLevel) {
        super(properties, accessLevel);
    }

    @Override
    protected BackendResultParser<GetAccessLevelPropertiesResult> getResponseParser() {
        return new GetAccessLevelPropertiesResultParser();
    }

    @Override
    protected void fillJSONRequestData(Integer accessLevel, JSONObject body) {
        // The access level goes under the key "accessLevel", and nothing else is added to the
        // body.
        body.put("accessLevel", accessLevel);
    }
}
