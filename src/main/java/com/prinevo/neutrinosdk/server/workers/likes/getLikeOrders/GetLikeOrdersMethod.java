/*
 * Authenticated backend call that fetches like orders filtered by a LikeOrderCriteria. The base
 * class sends the request with the session. GetLikeOrdersResultParser turns the reply into a
 * GetLikeOrdersResult.
 */
package com.prinevo.neutrinosdk.server.workers.likes.getLikeOrders;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class GetLikeOrdersMethod extends AuthenticatedBackendMethod<LikeOrderCriteria, GetLikeOrdersResult> {


    public GetLikeOrdersMethod(BackendMethodProperties backendMethodProperties, LikeOrderCriteria requestParam,
            SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    @Override
    protected BackendResultParser<GetLikeOrdersResult> getResponseParser() {
        return new GetLikeOrdersResultParser();
    }



    @Override
    public void putAdditionDataToJSON(LikeOrderCriteria requestParam, JSONObject jsonObject) {
        // The criteria is sent as its ordinal, read from the field the constructor set, so ALL
        // goes out as 2. Reordering LikeOrderCriteria changes the number the server receives.
        jsonObject.put("likeOrderCriteria", this.requestParam.ordinal());
    }
}
