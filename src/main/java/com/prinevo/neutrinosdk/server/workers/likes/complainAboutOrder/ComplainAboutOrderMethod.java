/*
 * Authenticated backend call that files a complaint against a like order, sending the order id and
 * a reason id and decoding the reply with ComplainAboutOrderResultParser.
 */
package com.prinevo.neutrinosdk.server.workers.likes.complainAboutOrder;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.likes.data.ComplainData;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class ComplainAboutOrderMethod extends AuthenticatedBackendMethod<ComplainData, ComplainAboutOrderResult> {
    public ComplainAboutOrderMethod(BackendMethodProperties backendMethodProperties, ComplainData requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    @Override
    protected BackendResultParser<ComplainAboutOrderResult> getResponseParser() {
        return new ComplainAboutOrderResultParser();
    }

    /**
     * Both ids are written as flat fields, "orderId" and "complainReasonId", into the JSON object
     * it is handed; these are the only two values this method takes from ComplainData.
     */
    @Override
    public void putAdditionDataToJSON(ComplainData requestParam, JSONObject jsonObject) {
        jsonObject.put("orderId", requestParam.getOrderId());
        jsonObject.put("complainReasonId", requestParam.getComplainReasonId());
    }
}
