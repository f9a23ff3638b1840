package com.prinevo.neutrinosdk.server.workers.lottery.consumePrize;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

/**
 * Tries to consume lottery prize
 */
public class ConsumeLotteryPrizeMethod extends AuthenticatedBackendMethod<ConsumptionStrategy, ConsumeLotteryPrizeResult> {

    /**
     * Basic constructor
     *
     * @param properties  {@link BackendMethodProperties}
     * @param param       For this method is {@link ConsumptionStrategy} - determine what prizes to consume
     * @param sessionData {@link SessionData}
     */
    public ConsumeLotteryPrizeMethod(BackendMethodProperties properties, ConsumptionStrategy param, SessionData sessionData) {
        super(properties, param, sessionData);
    }

    /**
     * Adds the strategy under "consumptionStrategy". For CERTAIN_PRIZE a prize id must be set
     * first or toJSON throws.
     */
    @Override
    public void putAdditionDataToJSON(ConsumptionStrategy param, JSONObject json) {
        json.put("consumptionStrategy", param.toJSON());
    }

    /**
     * A new parser per call; it maps status codes to result constants by ordinal.
     */
    @Override
    protected BackendResultParser<ConsumeLotteryPrizeResult> getResponseParser() {
        return new ConsumeLotteryPrizeResultParser();
    }
}
