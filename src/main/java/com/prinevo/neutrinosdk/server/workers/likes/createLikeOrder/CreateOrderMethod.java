/*
 * Authenticated backend call that places a like order from a CreateOrderParam and decodes the
 * reply with CreateLikeOrderResultParser into a CreateLikeOrderResult.
 */
package com.prinevo.neutrinosdk.server.workers.likes.createLikeOrder;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class CreateOrderMethod extends AuthenticatedBackendMethod<CreateOrderParam, CreateLikeOrderResult> {

    public CreateOrderMethod(BackendMethodProperties backendMethodProperties, CreateOrderParam requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    @Override
    protected BackendResultParser<CreateLikeOrderResult> getResponseParser() {
        return new CreateLikeOrderResultParser();
    }

    /**
     * The parameter is nested whole under "createLikeOrderParam", so the request holds
     * {"createLikeOrderParam": {"likeBid": {...}}}, as built by CreateOrderParam.toJSON.
     */
    @Override
    public void putAdditionDataToJSON(CreateOrderParam requestParam, JSONObject jsonObject) {
        jsonObject.put("createLikeOrderParam", requestParam.toJSON());
    }
}
