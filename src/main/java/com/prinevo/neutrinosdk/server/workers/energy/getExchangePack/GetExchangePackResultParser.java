/*
 * Maps a backend reply to a GetExchangePackResult by using the result code as an ordinal and, for
 * OK, parsing the pack object found under "pack".
 */
package com.prinevo.neutrinosdk.server.workers.energy.getExchangePack;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.energy.data.EnergyToCrystalsExchangePack;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class GetExchangePackResultParser extends BackendResultParser {
    @Override
    public Enum extractResultFromJSON(JSONObject jsonObject, int resultCode) {
        return parseResult(jsonObject, resultCode);
    }

    public GetExchangePackResult parseResult(JSONObject jsonObject, int resultCode) {
        // Only 0 is a valid code; any other value throws ArrayIndexOutOfBoundsException before the
        // switch is reached.
        GetExchangePackResult result = GetExchangePackResult.values()[resultCode];
        switch (result) {
            case OK:
                result = result.setPack(EnergyToCrystalsExchangePack.parseFromJSON(JSONHelper.takeJSON(result.getDataName(), jsonObject)));
                break;

        }
        // With one constant, the switch can only take the OK branch, so the returned result has
        // its pack set.
        return result;
    }
}
