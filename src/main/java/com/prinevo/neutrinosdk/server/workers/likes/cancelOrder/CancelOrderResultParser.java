/*
 * Turns a cancel-order reply into a CancelLikeOrderResult by using the status code as an index
 * into the enum's constants, then reading points data only for OK.
 */
package com.prinevo.neutrinosdk.server.workers.likes.cancelOrder;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class CancelOrderResultParser extends BackendResultParser {
    @Override
    public Enum extractResultFromJSON(JSONObject json, int statusCode) {
        return parseResult(json, statusCode);
    }

    public CancelLikeOrderResult parseResult(JSONObject json, int statusCode) {
        // The code is an ordinal: 0 gives OK, 1 IO_EXCEPTION, 2 BACKEND_EXCEPTION, and any other
        // value throws ArrayIndexOutOfBoundsException, so reordering the constants changes the
        // mapping.
        CancelLikeOrderResult statusResult = CancelLikeOrderResult.values()[statusCode];
        switch (statusResult) {
            case OK:
                statusResult = statusResult.setPointsData(UserPointsData.parseFromJSON(JSONHelper.takeJSON(statusResult.getDataName(), json)));
                break;
        }

        return statusResult;
    }
}
