/*
 * Turns a daily-bonus response into a GetDailyBonusResult. The result code picks the enum
 * constant. For GOT and ALREADY_GOT_TODAY, the matching payload object is read from the JSON and
 * attached to that constant.
 */
package com.prinevo.neutrinosdk.server.workers.common.bonus.get;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.common.bonus.data.DailyBonusState;
import com.prinevo.neutrinosdk.server.workers.common.data.AfterGetDailyBonusPack;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class GetDailyBonusResultParser extends BackendResultParser {

    @Override
    public Enum extractResultFromJSON(JSONObject jsonObject, int resultCode) {
        return parseResult(jsonObject, resultCode);
    }

    public GetDailyBonusResult parseResult(JSONObject jsonObject, int resultCode) {
        // resultCode is used as an ordinal: for example, 1 yields ALREADY_GOT_TODAY, while a code
        // outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        GetDailyBonusResult result = GetDailyBonusResult.values()[resultCode];

        // IO_EXCEPTION and BACKEND_EXCEPTION have no case, so they come back bare, with no payload
        // or throwable set here.
        switch (result) {
            case GOT:
                AfterGetDailyBonusPack afterGetDailyBonusPack = AfterGetDailyBonusPack.parseFromJSON(JSONHelper.takeJSON(result.getDataName(), jsonObject));
                result = GetDailyBonusResult.GOT.setAfterGetDailyBonusPack(afterGetDailyBonusPack);
                break;
            case ALREADY_GOT_TODAY:
                DailyBonusState dailyBonusState = DailyBonusState.parseFromJSON(JSONHelper.takeJSON(result.getDataName(), jsonObject));
                result = GetDailyBonusResult.ALREADY_GOT_TODAY.setDailyBonusState(dailyBonusState);
                break;
        }

        return result;
    }

}
