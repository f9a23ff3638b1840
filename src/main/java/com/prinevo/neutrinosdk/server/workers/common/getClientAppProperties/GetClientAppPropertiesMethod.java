/*
 * Backend call that requests client app properties for a scope of groups. The GroupScope parameter
 * is serialized into the request under the key groupScope. GetClientAppPropertiesParser then turns
 * the reply into a GetClientAppPropertiesResult.
 */
package com.prinevo.neutrinosdk.server.workers.common.getClientAppProperties;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.BackendMethod;
import com.prinevo.neutrinosdk.server.exceptions.BackendException;

import net.minidev.json.JSONObject;

public class GetClientAppPropertiesMethod extends BackendMethod<GroupScope,GetClientAppPropertiesResult> {

   public GetClientAppPropertiesMethod(BackendMethodProperties backendMethodProperties, GroupScope requestParam) {
       super(backendMethodProperties, requestParam);
   }

    @Override
    protected BackendResultParser<GetClientAppPropertiesResult> getResponseParser() {
        return new GetClientAppPropertiesParser();
    }

    @Override
    protected void fillJSONRequestData(GroupScope requestParam, JSONObject jsonObject) throws BackendException {
        // requestParam must be non-null, or calling toJSON throws NullPointerException; its toJSON
        // nests the group list as {"groups":[...]}.
        jsonObject.put("groupScope",requestParam.toJSON());
    }
}
