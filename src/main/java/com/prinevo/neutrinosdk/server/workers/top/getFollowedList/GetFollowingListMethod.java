/*
 * Defines the authenticated backend call for the list of followed users, paged by a
 * FollowRelationId. The id's JSON form goes out under "lastRelationId". Each response is parsed
 * into a GetFollowedUsersResult by a new GetFollowingListResultParser.
 */
package com.prinevo.neutrinosdk.server.workers.top.getFollowedList;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;
import com.prinevo.neutrinosdk.server.workers.top.data.FollowRelationId;

import net.minidev.json.JSONObject;

/**
 * Требует авторизации!
 */
public class GetFollowingListMethod extends AuthenticatedBackendMethod<FollowRelationId, GetFollowedUsersResult> {

    public GetFollowingListMethod(BackendMethodProperties backendMethodProperties, FollowRelationId requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    @Override
    public void putAdditionDataToJSON(FollowRelationId requestParam, JSONObject outObject) {
        // A null requestParam throws NullPointerException here, because toJSON is invoked on it
        // directly.
        outObject.put("lastRelationId", requestParam.toJSON());
    }

    @Override
    protected BackendResultParser<GetFollowedUsersResult> getResponseParser() {
        // Returns a new parser on each call. The parser has no fields, so any instance gives the
        // same result for the same input.
        return new GetFollowingListResultParser();
    }
}
