/*
 * Converts a points response into a GetUserPointsDataResult. The result code picks the enum
 * constant, and for OK the "pointsData" object is parsed into UserPointsData and stored on it.
 */
package com.prinevo.neutrinosdk.server.workers.common.points;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class GetUserPointsDataResultParser extends BackendResultParser {
    @Override
    public Enum extractResultFromJSON(JSONObject responseJSON, int resultCode) {
        return parseResult(responseJSON, resultCode);
    }

    public GetUserPointsDataResult parseResult(JSONObject jsonObject, int resultCode) {
        // Index by declaration order: 0 → OK, 1 → IO_EXCEPTION, 2 → BACKEND_EXCEPTION. Other codes
        // throw ArrayIndexOutOfBoundsException.
        GetUserPointsDataResult result = GetUserPointsDataResult.values()[resultCode];

        switch (result) {
            case OK:

                // The key is written out here rather than taken from getDataName(), so both must
                // be changed together.
                result = result.setUserPointsData(UserPointsData.parseFromJSON(JSONHelper.takeJSON("pointsData", jsonObject)));

                break;
            default:

                break;
        }

        return result;
    }
}
