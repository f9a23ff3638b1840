/*
 * Authenticated backend call that cancels one like order: it sends the order's id and passes the
 * reply to CancelOrderResultParser, which turns the status code into a CancelLikeOrderResult.
 */
package com.prinevo.neutrinosdk.server.workers.likes.cancelOrder;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class CancelOrderMethod extends AuthenticatedBackendMethod<LikeOrder, CancelLikeOrderResult> {

    public CancelOrderMethod(BackendMethodProperties backendMethodProperties, LikeOrder requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    @Override
    protected BackendResultParser<CancelLikeOrderResult> getResponseParser() {
        return new CancelOrderResultParser();
    }

    /**
     * Only the id is taken from the LikeOrder and written under "orderId" into the JSON object it
     * is handed; a null order fails here with a NullPointerException.
     */
    @Override
    public void putAdditionDataToJSON(LikeOrder requestParam, JSONObject jsonObject) {
        jsonObject.put("orderId", requestParam.getId());
    }
}
