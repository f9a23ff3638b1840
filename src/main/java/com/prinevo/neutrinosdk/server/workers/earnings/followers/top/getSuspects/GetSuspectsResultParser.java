/*
 * Converts a result code and the reply JSON into a GetSuspectsResult, parsing the SuspectsPack for
 * OK. extractResultFromJSON just delegates to resolveResult.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.top.getSuspects;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.SuspectsPack;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class GetSuspectsResultParser
        extends BackendResultParser {
    @Override public GetSuspectsResult extractResultFromJSON(JSONObject jsonObject, int resultCode) {
        return resolveResult(jsonObject, resultCode);
    }

    public GetSuspectsResult resolveResult(JSONObject jsonObject, int resultCode) {
        // The code indexes the constants by ordinal, and OK is the only constant, so only 0 is
        // accepted. Any other value throws ArrayIndexOutOfBoundsException before the switch is
        // reached.
        GetSuspectsResult result = GetSuspectsResult.values()[resultCode];
        switch (result) {
            case OK:
                result = result.setPack(SuspectsPack.parseFromJSON(
                        JSONHelper.takeJSON(result.getDataName(), jsonObject)));
                break;
            default:
                break;
        }
        return result;
    }
}
