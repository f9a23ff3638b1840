/*
 * Builds a GetDailyTipResult from a reply by using the result code as the ordinal. For OK, the
 * object under dailyTip is parsed into a DailyTip and stored on that constant.
 */
package com.prinevo.neutrinosdk.server.workers.common.getDailyTip;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.common.data.DailyTip;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class GetDailyTipResultParser extends BackendResultParser<GetDailyTipResult> {
    @Override
    public GetDailyTipResult extractResultFromJSON(JSONObject jsonObject,int resultCode) {
        // Codes outside 0 to 2 throw ArrayIndexOutOfBoundsException.
        GetDailyTipResult result = GetDailyTipResult.values()[resultCode];
        switch (result){
            case OK:
                result = result.setDailyTip(DailyTip.parseFromJSON(JSONHelper.takeJSON(result.getDataName(),jsonObject)));
        }
        return result;
    }
}
