package com.prinevo.neutrinosdk.server.workers.lottery.consumePrize;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;

import net.minidev.json.JSONObject;

/**
 * Parse all in right result
 */
public class ConsumeLotteryPrizeResultParser extends BackendResultParser<ConsumeLotteryPrizeResult> {
    /**
     * The status code is used as an ordinal: 0 OK, 1 IO_EXCEPTION, 2 BACKEND_EXCEPTION. Any other
     * value throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public ConsumeLotteryPrizeResult extractResultFromJSON(JSONObject json, int statusCode) {
        //Specify json body parser for specific statusCode. ConsumeLotteryPrizeResult don't have such scenario
        return ConsumeLotteryPrizeResult.values()[statusCode];
    }
}
