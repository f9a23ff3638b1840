/*
 * Turns a backend reply into a SubmitFollowReportsResult, reading extra data from the JSON only
 * for OK, whose "pointsData" object becomes UserPointsData.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.top.report;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class SubmitFollowReportResultParser extends BackendResultParser<SubmitFollowReportsResult> {
    @Override
    public SubmitFollowReportsResult extractResultFromJSON(JSONObject jsonObject, int resultIndex) {
        return parseResult(jsonObject, resultIndex);
    }

    @SuppressWarnings("unchecked")
    public SubmitFollowReportsResult parseResult(JSONObject jsonObject, int resultIndex) {
        // The index is the constant's ordinal, so 0 gives OK, while 3 gives BACKEND_EXCEPTION,
        // which falls through the switch and is returned without reading any data; an index
        // outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        SubmitFollowReportsResult result = SubmitFollowReportsResult.values()[resultIndex];
        switch (result) {
            case OK: {
                result = result.setPointData(UserPointsData.parseFromJSON(JSONHelper.takeJSON(result.getDataName(), jsonObject)));
                break;
            }
        }
        return result;
    }
}
