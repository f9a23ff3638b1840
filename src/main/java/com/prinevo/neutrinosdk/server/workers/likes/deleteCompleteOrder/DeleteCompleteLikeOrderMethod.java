/*
 * Builds an authenticated backend request that deletes one completed like order, taking the whole
 * LikeOrder as its parameter but sending only its id. The reply is turned into a
 * DeleteCompleteLikeOrderResult by DeleteCompleteLikeOrderResultParser, which the bulk deletion
 * method also uses.
 */
package com.prinevo.neutrinosdk.server.workers.likes.deleteCompleteOrder;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class DeleteCompleteLikeOrderMethod extends AuthenticatedBackendMethod<LikeOrder, DeleteCompleteLikeOrderResult> {

    public DeleteCompleteLikeOrderMethod(BackendMethodProperties methodProperties, LikeOrder requestParam, SessionData sessionData) {
        super(methodProperties, requestParam, sessionData);
    }

    @Override
    protected BackendResultParser<DeleteCompleteLikeOrderResult> getResponseParser() {
        return new DeleteCompleteLikeOrderResultParser();
    }

    @Override
    public void putAdditionDataToJSON(LikeOrder requestParam, JSONObject dataMap) {
        // Only the id is read, so an order made with new LikeOrder(id) is a sufficient parameter.
        dataMap.put("orderId", requestParam.getId());
    }
}
