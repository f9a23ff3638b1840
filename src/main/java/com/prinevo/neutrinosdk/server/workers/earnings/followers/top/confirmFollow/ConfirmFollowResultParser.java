/*
 * Maps a numeric result code and the reply JSON to a ConfirmFollowResult, attaching parsed data
 * only for GOT_POINT. extractResultFromJSON just delegates to resolveResult.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.top.confirmFollow;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.AfterConfirmFollowTask;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class ConfirmFollowResultParser
        extends BackendResultParser {
    @Override public ConfirmFollowResult extractResultFromJSON(JSONObject jsonObject,
            int resultCode) {
        return resolveResult(jsonObject, resultCode);
    }

    public ConfirmFollowResult resolveResult(JSONObject jsonObject, int resultCode) {
        // The code is used as an ordinal, so 0 gives GOT_POINT, 1 ALREADY_FOLLOWING and 2
        // USER_NOT_IN_TOP. Any code outside 0 to 2 throws ArrayIndexOutOfBoundsException, and
        // reordering the constants changes the mapping.
        ConfirmFollowResult result = ConfirmFollowResult.values()[resultCode];
        switch (result) {
            case GOT_POINT:
                result = result.setPack(AfterConfirmFollowTask.parseFromJSON(
                        JSONHelper.takeJSON(result.getDataName(), jsonObject)));
                break;
            default:
                break;
        }
        return result;
    }
}
