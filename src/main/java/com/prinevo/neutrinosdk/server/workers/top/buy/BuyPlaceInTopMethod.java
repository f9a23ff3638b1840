/*
 * Connects the top-place purchase request to the authenticated backend method framework. The
 * request parameter is serialized by BuyPlaceInTopParam.toJSON and nested in the outgoing JSON
 * body. The reply is decoded by BuyPlaceInTopResultParser into a BuyPlaceInTopResult constant.
 */
package com.prinevo.neutrinosdk.server.workers.top.buy;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;
import com.prinevo.neutrinosdk.server.workers.top.data.BuyPlaceInTopParam;

import net.minidev.json.JSONObject;

public class BuyPlaceInTopMethod extends AuthenticatedBackendMethod<BuyPlaceInTopParam, BuyPlaceInTopResult>
{
    public BuyPlaceInTopMethod(BackendMethodProperties properties, BuyPlaceInTopParam requestParam, SessionData sessionData)
    {
        super(properties, requestParam, sessionData);
    }

    /**
     * Nests the whole parameter under the single key "buyPlaceInTopParam", so the settings,
     * seconds, userURL and forOtherUser flag all travel together; a null requestParam throws
     * NullPointerException here.
     */
    @Override
    public void putAdditionDataToJSON(BuyPlaceInTopParam requestParam, JSONObject jsonObject)
    {
        jsonObject.put("buyPlaceInTopParam", requestParam.toJSON());
    }

    /**
     * A new parser is returned on every call; it turns the response code and body into a
     * BuyPlaceInTopResult with its payload filled in.
     */
    @Override
    protected BackendResultParser<BuyPlaceInTopResult> getResponseParser()
    {
        return new BuyPlaceInTopResultParser();
    }
}
