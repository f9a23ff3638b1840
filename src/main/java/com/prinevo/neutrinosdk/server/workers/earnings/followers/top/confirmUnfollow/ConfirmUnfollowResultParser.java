/*
 * Turns a result code and the reply JSON into a ConfirmUnfollowResult, filling UserPointsData for
 * the two constants that carry it. extractResultFromJSON delegates to resolveResult.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.top.confirmUnfollow;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class ConfirmUnfollowResultParser
        extends BackendResultParser {
    @Override public ConfirmUnfollowResult extractResultFromJSON(JSONObject jsonObject,
            int resultCode) {
        return resolveResult(jsonObject, resultCode);
    }

    public ConfirmUnfollowResult resolveResult(JSONObject jsonObject, int resultCode) {
        // The code is the constant's ordinal, so 0 gives OK, 1 NOT_FOLLOWING and 2
        // NOT_ENOUGH_POINTS. Any other value throws ArrayIndexOutOfBoundsException.
        ConfirmUnfollowResult result = ConfirmUnfollowResult.values()[resultCode];
        switch (result) {
            case OK:
            // Both cases fall through to one parsing step and read the same key through
            // getDataName.
            case NOT_ENOUGH_POINTS:
                result = result.setUserPointsData(UserPointsData.parseFromJSON(
                        JSONHelper.takeJSON(result.getDataName(), jsonObject)));
                break;
            default:
                break;
        }
        return result;
    }
}
