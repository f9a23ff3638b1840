/*
 * Authenticated backend call that asks the server to validate one like order, identified only by
 * its id. ValidateLikeOrdersResultParser maps the reply code to a ValidateLikeOrderResult.
 */
package com.prinevo.neutrinosdk.server.workers.likes.validateOrder;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class ValidateLikeOrderMethod extends AuthenticatedBackendMethod<LikeOrder, ValidateLikeOrderResult> {

    public ValidateLikeOrderMethod(BackendMethodProperties backendMethodProperties, LikeOrder requestParam,
            SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    @Override
    protected BackendResultParser<ValidateLikeOrderResult> getResponseParser() {
        return new ValidateLikeOrdersResultParser();
    }

    @Override
    public void putAdditionDataToJSON(LikeOrder requestParam, JSONObject jsonObject) {
        // Only the order's id goes into the request; no other LikeOrder field is sent.
        jsonObject.put("orderId", requestParam.getId());
    }
}
