package com.prinevo.neutrinosdk.server.workers.purchase.products;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

/**
 * Precondition for this method is simple.
 * User must be authenticated (logged in), that's all.
 * User identity will be taken from session data.
 */
public class GetProductsMethod extends AuthenticatedBackendMethod<Object, GetProductsResult> {
    /**
     * requestParam is typed Object because this call takes no input of its own; it is handed to
     * the base class as is.
     */
    public GetProductsMethod(BackendMethodProperties backendMethodProperties, Object requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    @Override
    protected BackendResultParser<GetProductsResult> getResponseParser() {
        return new ProductsResultParser();
    }

    /**
     * Adds no fields to the request; the user is identified from the session data alone.
     */
    @Override
    public void putAdditionDataToJSON(Object requestParam, JSONObject jsonObject) {

    }
}
