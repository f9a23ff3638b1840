/*
 * Turns a result code and the reply JSON into a RedeemFollowResult, doing the mapping inline in
 * extractResultFromJSON with no separate resolveResult.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.top.redeemFollow;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class RedeemFollowResultParser
        extends BackendResultParser<RedeemFollowResult> {
    @Override public RedeemFollowResult extractResultFromJSON(JSONObject jsonObject, int resultCode) {
        // By ordinal, code 0 maps to OK and 1 to ALREADY_FOLLOWING, and any other value throws
        // ArrayIndexOutOfBoundsException.
        RedeemFollowResult result = RedeemFollowResult.values()[resultCode];
        switch (result) {
            case OK:
                result = result.setPointsData(
                        UserPointsData.parseFromJSON(JSONHelper.takeJSON(result.getDataName(), jsonObject)));
                break;
            // ALREADY_FOLLOWING lands here and is returned without reading any data from the
            // reply.
            default:
                break;
        }
        return result;
    }
}
