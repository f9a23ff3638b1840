/*
 * Declares the authenticated backend call for lottery prizes. It adds no fields of its own to the
 * JSON object it is given. It names GetLotteryPrizesResultParser as the parser that turns the
 * response into a GetLotteryPrizesResult.
 */
package com.prinevo.neutrinosdk.server.workers.lottery.getPrizes;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class GetLotteryPrizesMethod
        extends AuthenticatedBackendMethod<Object, GetLotteryPrizesResult> {

    public GetLotteryPrizesMethod(BackendMethodProperties backendMethodProperties, Object o, SessionData sessionData) {
        super(backendMethodProperties, o, sessionData);
    }

    /**
     * Leaves the JSON object unchanged, so requestParam is never read.
     */
    @Override
    public void putAdditionDataToJSON(Object requestParam, JSONObject jsonObject) {

    }

    @Override
    protected BackendResultParser<GetLotteryPrizesResult> getResponseParser() {
        return new GetLotteryPrizesResultParser();
    }
}
