/*
 * Builds a CheckDailyBonusResult from a reply by taking the constant at the position given by the
 * response code. Only DAILY_BONUS_STATE is then given a DailyBonusState parsed from the
 * "dailyBonusState" object.
 */
package com.prinevo.neutrinosdk.server.workers.common.bonus.check;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.common.bonus.data.DailyBonusState;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

/**
 * @see CheckDailyBonusResult
 */
class CheckDailyBonusResultParser extends BackendResultParser<CheckDailyBonusResult> {

    @Override
    public CheckDailyBonusResult extractResultFromJSON(JSONObject responseJSON, int responseCode) {
        // Code 0 selects DAILY_BONUS_STATE, codes 1 and 2 return the exception constants
        // unchanged, and any other code throws ArrayIndexOutOfBoundsException.
        CheckDailyBonusResult result = CheckDailyBonusResult.values()[responseCode];
        switch (result) {
            case DAILY_BONUS_STATE:
                JSONObject dailyBonusStateJSON = JSONHelper.takeJSON(result.getDataName(), responseJSON);
                DailyBonusState state = DailyBonusState.parseFromJSON(dailyBonusStateJSON);
                result = result.setDailyBonusState(state);
                break;
        }
        return result;
    }
}
