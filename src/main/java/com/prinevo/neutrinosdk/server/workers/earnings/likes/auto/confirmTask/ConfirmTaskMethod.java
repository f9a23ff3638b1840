/*
 * Defines the authenticated backend call that confirms a task. The UnconfirmedTask is written into
 * the request JSON under "unconfirmedTask". ConfirmTaskResultParser maps the reply to a
 * ConfirmTaskResult, such as GOT_POINT with its AfterConfirmTask, or TO_EARLY with the seconds
 * still to wait.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.likes.auto.confirmTask;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.earnings.data.UnconfirmedTask;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class ConfirmTaskMethod extends AuthenticatedBackendMethod<UnconfirmedTask, ConfirmTaskResult> {

    public ConfirmTaskMethod(BackendMethodProperties backendMethodProperties,
                             UnconfirmedTask requestParam,
                             SessionData data) {
        super(backendMethodProperties, requestParam, data);
    }

    @Override
    protected BackendResultParser<ConfirmTaskResult> getResponseParser() {
        return new ConfirmTaskResultParser();
    }

    @Override
    public void putAdditionDataToJSON(UnconfirmedTask requestParam, JSONObject jsonObject) {
        // The task's JSON is nested as one field value and is not merged into the request's top
        // level.
        jsonObject.put("unconfirmedTask", requestParam.toJSON());
    }
}
