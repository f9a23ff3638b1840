/*
 * Defines the authenticated backend call that submits follow reports. The FollowReports value is
 * written into the request JSON under the "reports" key. SubmitFollowReportResultParser turns the
 * reply into a SubmitFollowReportsResult. The session data given to the constructor is passed to
 * the superclass unchanged.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.top.report;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowReports;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class SubmitFollowReportMethod extends AuthenticatedBackendMethod<FollowReports, SubmitFollowReportsResult> {

    public SubmitFollowReportMethod(BackendMethodProperties backendMethodProperties,
                                    FollowReports requestParam,
                                    SessionData data) {
        super(backendMethodProperties, requestParam, data);
    }

    @Override
    public void putAdditionDataToJSON(FollowReports requestParam, JSONObject jsonObject) {
        // Whatever toJSON returns becomes the value of one field, so the reports sit nested under
        // "reports" and are not merged into the top level of the request.
        jsonObject.put("reports", requestParam.toJSON());
    }

    @Override
    protected BackendResultParser<SubmitFollowReportsResult> getResponseParser() {
        return new SubmitFollowReportResultParser();
    }
}
