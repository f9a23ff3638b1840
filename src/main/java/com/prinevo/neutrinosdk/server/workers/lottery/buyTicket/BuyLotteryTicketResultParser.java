/*
 * Builds a BuyLotteryTicketResult from a reply: the result code indexes the enum constants, and OK
 * or NOT_ENOUGH_POINTS parse their nested JSON under their data key.
 */
package com.prinevo.neutrinosdk.server.workers.lottery.buyTicket;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.server.workers.lottery.data.AfterBuyTicketPack;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class BuyLotteryTicketResultParser extends BackendResultParser<BuyLotteryTicketResult> {

    @Override
    public BuyLotteryTicketResult extractResultFromJSON(JSONObject jsonObject, int resultCode) {
        BuyLotteryTicketResult result = BuyLotteryTicketResult.values()[resultCode];
        switch (result) {
            case OK: {
                result.setAfterBuyTicketPack(AfterBuyTicketPack.parseFromJSON(JSONHelper.takeJSON(result.getDataName(), jsonObject)));
                break;
            }
            case NOT_ENOUGH_POINTS: {
                result.setUserPointsData(UserPointsData.parseFromJSON(JSONHelper.takeJSON(result.getDataName(), jsonObject)));
                break;
            }
        }
        // For codes 2 and 3 the constant comes back with no payload or throwable set here; the
        // setters' return values are ignored because each returns the same constant.
        return result;
    }
}
