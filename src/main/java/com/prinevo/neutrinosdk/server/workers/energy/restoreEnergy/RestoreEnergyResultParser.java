/*
 * Converts a backend reply into a RestoreEnergyResult: the result code picks the constant by
 * ordinal, and the "userPointsData" object is parsed into it.
 */
package com.prinevo.neutrinosdk.server.workers.energy.restoreEnergy;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class RestoreEnergyResultParser extends BackendResultParser {
    @Override
    public Enum extractResultFromJSON(JSONObject jsonObject, int resultCode) {
        return parseResult(jsonObject, resultCode);
    }

    public RestoreEnergyResult parseResult(JSONObject jsonObject, int resultCode) {
        // Codes 0, 1 and 2 give OK, NOT_ENOUGH_POINTS and NOT_NEEDED; 3, a higher code or a
        // negative code throws ArrayIndexOutOfBoundsException.
        RestoreEnergyResult result = RestoreEnergyResult.values()[resultCode];
        switch (result) {
            case OK:
            case NOT_ENOUGH_POINTS:
            case NOT_NEEDED:
                // All three cases share this line because each stores the same payload type under
                // the same key.
                result = result.setPoints(UserPointsData.parseFromJSON(JSONHelper.takeJSON(result.getDataName(), jsonObject)));
                break;
        }
        return result;
    }
}
