/*
 * Maps the backend's numeric result code to a GetEnergyLevelResult by ordinal. For OK, it takes
 * the nested object named by getDataName from the JSON, parses it as a UserEnergyLevel and
 * attaches it to the result.
 */
package com.prinevo.neutrinosdk.server.workers.common.getEnergyLevel;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.energy.data.UserEnergyLevel;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class GetEnergyLevelResultParser extends BackendResultParser {
    @Override
    public GetEnergyLevelResult extractResultFromJSON(final JSONObject json, int resultCode) {
        return parseResult(json, resultCode);
    }

    public GetEnergyLevelResult parseResult(JSONObject json, int resultCode) {
        // The code is used as an enum ordinal. Since only OK exists, 0 gives OK and any other
        // value, negatives included, throws ArrayIndexOutOfBoundsException.
        GetEnergyLevelResult result = GetEnergyLevelResult.values()[resultCode];
        switch (result) {
            case OK: {
                result = result.setLevel(UserEnergyLevel.parseFromJSON(JSONHelper.takeJSON(result.getDataName(), json)));
                break;
            }
        }
        return result;
    }
}
