/*
 * Builds an authenticated backend request asking the server to delete a given number of completed
 * like orders, passing a count instead of a specific order. It reuses the single-order result type
 * and parser, so callers handle the same three outcomes as for one deletion.
 */
package com.prinevo.neutrinosdk.server.workers.likes.deleteCompleteOrder.list;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.likes.deleteCompleteOrder.DeleteCompleteLikeOrderResult;
import com.prinevo.neutrinosdk.server.workers.likes.deleteCompleteOrder.DeleteCompleteLikeOrderResultParser;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class DeleteNumberOfCompleteLikeOrdersMethod extends AuthenticatedBackendMethod<Integer, DeleteCompleteLikeOrderResult> {

    public DeleteNumberOfCompleteLikeOrdersMethod(BackendMethodProperties methodProperties, Integer toDeleteAmount,
                                                  SessionData sessionData) {
        super(methodProperties, toDeleteAmount, sessionData);
    }

    @Override
    protected BackendResultParser<DeleteCompleteLikeOrderResult> getResponseParser() {
        return new DeleteCompleteLikeOrderResultParser();
    }

    @Override
    public void putAdditionDataToJSON(Integer amountToDelete, JSONObject dataMap) {
        // Sends the count under the key "amountToDelete"; the value is taken from the inherited
        // requestParam field, not from the amountToDelete argument.
        dataMap.put("amountToDelete", requestParam);
    }
}
