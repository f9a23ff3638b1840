/*
 * Defines the authenticated backend call that asks for a new task. The EarningDetails flag goes
 * into the request JSON under "earningDetails". TakeTaskResultParser maps the reply to a
 * TakeTaskResult that holds TaskData for the non-error outcomes.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.likes.auto.takeTask;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class TakeTaskMethod extends AuthenticatedBackendMethod<EarningDetails, TakeTaskResult> {

    public TakeTaskMethod(BackendMethodProperties backendMethodProperties,
                          EarningDetails earningDetails,
                          SessionData details) {
        super(backendMethodProperties, earningDetails, details);
    }

    @Override
    protected BackendResultParser<TakeTaskResult> getResponseParser() {
        return new TakeTaskResultParser();
    }

    @Override
    public void putAdditionDataToJSON(EarningDetails requestParam, JSONObject jsonObject) {
        // The details' JSON object, for example {"includeFollowTasks":true}, is nested as one
        // field value.
        jsonObject.put("earningDetails", requestParam.toJSON());
    }
}
