/*
 * Turns a backend reply into a ReportSuspectsResult by picking the enum constant at the result
 * index. For OK, it parses the "afterReportSuspectsPack" object into the stored pack.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.top.reportSuspects;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.AfterReportSuspectsPack;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class ReportSuspectsResultParser extends BackendResultParser<ReportSuspectsResult> {
    @Override
    public ReportSuspectsResult extractResultFromJSON(JSONObject jsonObject, int resultIndex) {
        return parseResult(jsonObject, resultIndex);
    }

    @SuppressWarnings("unchecked")
    public ReportSuspectsResult parseResult(JSONObject jsonObject, int resultIndex) {
        // OK is the only constant, so 0 is the only index that does not throw
        // ArrayIndexOutOfBoundsException.
        ReportSuspectsResult result = ReportSuspectsResult.values()[resultIndex];
        switch (result) {
            case OK: {
                result = result.setPack(AfterReportSuspectsPack.parseFromJSON(JSONHelper.takeJSON(result.getDataName(),
                        jsonObject)));
                break;
            }
        }
        return result;
    }
}
