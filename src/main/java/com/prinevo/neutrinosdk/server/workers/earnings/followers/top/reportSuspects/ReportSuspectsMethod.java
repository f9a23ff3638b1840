/*
 * Defines the authenticated backend call that reports suspects. A SuspectStatePack is written into
 * the request JSON under the "pack" key. ReportSuspectsResultParser turns the reply into a
 * ReportSuspectsResult carrying an AfterReportSuspectsPack.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.top.reportSuspects;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.SuspectStatePack;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class ReportSuspectsMethod extends AuthenticatedBackendMethod<SuspectStatePack, ReportSuspectsResult> {

    public ReportSuspectsMethod(BackendMethodProperties backendMethodProperties,
                                SuspectStatePack requestParam,
                                SessionData data) {
        super(backendMethodProperties, requestParam, data);
    }

    @Override
    public void putAdditionDataToJSON(SuspectStatePack requestParam, JSONObject jsonObject) {
        // The pack's JSON form is stored as a single nested value and is not merged into the top
        // level of the request object.
        jsonObject.put("pack", requestParam.toJSON());
    }

    @Override
    protected BackendResultParser<ReportSuspectsResult> getResponseParser() {
        return new ReportSuspectsResultParser();
    }
}
