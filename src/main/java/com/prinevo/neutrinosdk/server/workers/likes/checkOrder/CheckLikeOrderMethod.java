/*
 * Authenticated backend call that asks whether a like order exists for a post link; the link is
 * serialized into the request and the reply is decoded by CheckLikeOrderResultParser.
 */
package com.prinevo.neutrinosdk.server.workers.likes.checkOrder;

import com.prinevo.neutrinosdk.clients.data.PostLink;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class CheckLikeOrderMethod extends AuthenticatedBackendMethod<PostLink, CheckLikeOrderResult> {
    public CheckLikeOrderMethod(BackendMethodProperties backendMethodProperties, PostLink requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    @Override
    protected BackendResultParser<CheckLikeOrderResult> getResponseParser() {
        return new CheckLikeOrderResultParser();
    }

    /**
     * The whole PostLink is nested as a JSON object under "postLink", built by its own toJSON,
     * rather than sent as a single id field.
     */
    @Override
    public void putAdditionDataToJSON(PostLink requestParam, JSONObject jsonObject) {
        jsonObject.put("postLink", requestParam.toJSON());
    }
}
