/*
 * Declares the authenticated backend call that buys a lottery ticket, taking SessionData alongside
 * an untyped request parameter and reading the reply with BuyLotteryTicketResultParser.
 */
package com.prinevo.neutrinosdk.server.workers.lottery.buyTicket;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class BuyLotteryTicketMethod extends AuthenticatedBackendMethod<Object, BuyLotteryTicketResult> {
    public BuyLotteryTicketMethod(BackendMethodProperties backendMethodProperties, Object requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    /**
     * Adds no fields to the request JSON, so this class sends nothing from requestParam.
     */
    @Override
    public void putAdditionDataToJSON(Object requestParam, JSONObject jsonObject) {
    }

    @Override
    protected BackendResultParser<BuyLotteryTicketResult> getResponseParser() {
        return new BuyLotteryTicketResultParser();
    }
}
