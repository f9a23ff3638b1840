/*
 * Defines the authenticated backend call that fetches a pack of deceivers. The call starts after a
 * given DeceiverId: that id is written into the outgoing JSON under "lastDeceiverId". Each reply
 * is turned into a GetDeceiversResult by a new GetDeceiversResultParser.
 */
package com.prinevo.neutrinosdk.server.workers.top.getDeceivers;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;
import com.prinevo.neutrinosdk.server.workers.top.data.DeceiverId;

import net.minidev.json.JSONObject;

/**
 * Требует авторизации!
 */
public class GetDeceiversMethod extends AuthenticatedBackendMethod<DeceiverId, GetDeceiversResult> {

    public GetDeceiversMethod(BackendMethodProperties backendMethodProperties, DeceiverId requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    @Override
    public void putAdditionDataToJSON(DeceiverId requestParam, JSONObject outObject) {
        // A null requestParam throws NullPointerException here, because toJSON is called on it
        // directly.
        outObject.put("lastDeceiverId", requestParam.toJSON());
    }

    @Override
    protected BackendResultParser<GetDeceiversResult> getResponseParser() {
        return new GetDeceiversResultParser();
    }
}
