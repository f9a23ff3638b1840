/*
 * Defines the authenticated backend call that sends a FollowRelationId and gets back a
 * GetDeceivedUsersResult. putAdditionDataToJSON adds the relation id to the outgoing request JSON,
 * and getResponseParser supplies the parser that turns the response into a result.
 */
package com.prinevo.neutrinosdk.server.workers.top.getDeceivedUsers;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;
import com.prinevo.neutrinosdk.server.workers.top.data.FollowRelationId;

import net.minidev.json.JSONObject;

public class GetDeceivedUsersMethod extends AuthenticatedBackendMethod<FollowRelationId,
        GetDeceivedUsersResult> {

    public GetDeceivedUsersMethod(BackendMethodProperties methodProperties, FollowRelationId requestParams,
                                  SessionData sessionData) {
        super(methodProperties, requestParams, sessionData);
    }

    @Override
    public void putAdditionDataToJSON(FollowRelationId requestParams, JSONObject result) {
        // The id is nested as its own JSON object under the key lastRelationId, inside the given
        // result object.
        result.put("lastRelationId", requestParams.toJSON());
    }

    @Override
    protected BackendResultParser<GetDeceivedUsersResult> getResponseParser() {
        return new GetDeceivedUsersResultParser();
    }
}
