/*
 * Defines the authenticated backend call that fetches the top price table. The reply is parsed
 * into a GetTopPricesResult whose OK pack holds prices sorted by seconds. This class sends no
 * request fields of its own.
 */
package com.prinevo.neutrinosdk.server.workers.top.getPrices;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

/**
 * Required authentication!
 */
public class GetTopPricesMethod extends AuthenticatedBackendMethod<Object, GetTopPricesResult> {
    public GetTopPricesMethod(BackendMethodProperties backendMethodProperties, Object requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    /**
     * requestParam is ignored, and outObject receives no fields from this method.
     */
    @Override
    public void putAdditionDataToJSON(Object requestParam, JSONObject outObject) {

    }

    @Override
    protected BackendResultParser<GetTopPricesResult> getResponseParser() {
        return new GetTopPricesResultParser();
    }


}
