/*
 * Defines an authenticated backend call that fetches the user's backend data. It passes the method
 * properties, the faceBookKey object and the session data to the base class. It adds no request
 * fields of its own, since putAdditionDataToJSON is empty, and it hands the reply to
 * GetBackendUserDataParser.
 */
package com.prinevo.neutrinosdk.server.workers.common.getBackendClientData;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class GetBackendUserDataMethod extends AuthenticatedBackendMethod<Object,GetBackendUserDataResult>{
    public GetBackendUserDataMethod(BackendMethodProperties backendMethodProperties,Object faceBookKey ,SessionData sessionData){
        super(backendMethodProperties,faceBookKey,sessionData);
    }

    @Override
    public void putAdditionDataToJSON(Object BACK, JSONObject jsonObject) {}

    @Override
    protected BackendResultParser<GetBackendUserDataResult> getResponseParser() {
        return new GetBackendUserDataParser();
    }
}
