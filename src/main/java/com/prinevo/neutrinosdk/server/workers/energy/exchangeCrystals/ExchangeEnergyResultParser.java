/*
 * Turns a backend reply into an ExchangeEnergyResult by treating the result code as an enum
 * ordinal, then reading that outcome's payload object from the reply under the key the constant
 * names.
 */
package com.prinevo.neutrinosdk.server.workers.energy.exchangeCrystals;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.common.data.AfterExchangeEnergyPack;
import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class ExchangeEnergyResultParser extends BackendResultParser {
    @Override
    public Enum extractResultFromJSON(JSONObject jsonObject, int resultCode) {
        // Bridges the untyped base-class hook to the typed parseResult.
        return parseResult(jsonObject, resultCode);
    }

    public ExchangeEnergyResult parseResult(JSONObject jsonObject, int resultCode) {
        // Code 0 gives OK and 1 gives NOT_ENOUGH_ENERGY; any other value, negative included,
        // throws ArrayIndexOutOfBoundsException here.
        ExchangeEnergyResult result = ExchangeEnergyResult.values()[resultCode];
        switch (result) {
            case OK:
                // Reads the "afterExchangeEnergyPack" object. The setter returns the same
                // constant, so only its stored pack changes.
                result = result.setPack(AfterExchangeEnergyPack.parseFromJSON(JSONHelper.takeJSON(result.getDataName(), jsonObject)));
                break;
            case NOT_ENOUGH_ENERGY:
                result = result.setPoints(UserPointsData.parseFromJSON(JSONHelper.takeJSON(result.getDataName(), jsonObject)));
                break;
        }
        return result;
    }
}
