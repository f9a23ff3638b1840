/*
 * Decodes a check-order reply: the status code picks a CheckLikeOrderResult by ordinal, and only
 * EXISTS goes on to parse a LikeOrder from the reply.
 */
package com.prinevo.neutrinosdk.server.workers.likes.checkOrder;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class CheckLikeOrderResultParser extends BackendResultParser {
    @Override
    public Enum extractResultFromJSON(JSONObject json, int statusCode) {
        return parseResult(json, statusCode);
    }

    public CheckLikeOrderResult parseResult(JSONObject json, int statusCode) {
        // Codes 0 to 3 map to EXISTS, NOT_FOUND, IO_EXCEPTION and BACKEND_EXCEPTION in declaration
        // order; any other value throws ArrayIndexOutOfBoundsException.
        CheckLikeOrderResult statusResult = CheckLikeOrderResult.values()[statusCode];
        switch (statusResult) {
            case EXISTS:
                statusResult = statusResult.setLikeOrder(LikeOrder.parseFromJSON(JSONHelper.takeJSON(statusResult.getDataName(), json)));
                break;
        }

        return statusResult;
    }
}
