/*
 * Builds the authenticated backend call that reads the user's top state. It adds nothing of its
 * own to the request body, so its Object parameter is passed to the base class only. The response
 * goes through CheckTopUserStateResultParser.
 */
package com.prinevo.neutrinosdk.server.workers.top.checkState;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class CheckTopUserStateMethod extends AuthenticatedBackendMethod<Object, CheckTopUserStateResult>
{
    public CheckTopUserStateMethod(BackendMethodProperties properties, Object requestParam, SessionData sessionData)
    {
        super(properties, requestParam, sessionData);
    }

    /**
     * Left empty on purpose: the body holds only what the base class writes, whatever requestParam
     * is.
     */
    @Override
    public void putAdditionDataToJSON(Object requestParam, JSONObject jsonObject)
    {
    }

    @Override
    protected BackendResultParser<CheckTopUserStateResult> getResponseParser()
    {
        return new CheckTopUserStateResultParser();
    }
}
