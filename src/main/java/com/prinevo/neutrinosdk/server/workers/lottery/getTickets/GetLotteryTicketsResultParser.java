/*
 * Builds a GetLotteryTicketsResult from a backend response. The result code selects the constant,
 * and for OK only, the object under the 'tickets' key is parsed into LotteryTickets and attached.
 */
package com.prinevo.neutrinosdk.server.workers.lottery.getTickets;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.lottery.data.LotteryTickets;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class GetLotteryTicketsResultParser extends BackendResultParser<GetLotteryTicketsResult> {

    @Override
    public GetLotteryTicketsResult extractResultFromJSON(JSONObject jsonObject, int resultCode) {
        // Depends on constant order: 0 OK, 1 IO_EXCEPTION, 2 BACKEND_EXCEPTION. Codes outside 0..2
        // throw ArrayIndexOutOfBoundsException.
        GetLotteryTicketsResult result = GetLotteryTicketsResult.values()[resultCode];

        switch (result) {
            case OK: {
                result = result.setTickets(LotteryTickets.parseFromJSON(
                        JSONHelper.takeJSON(result.getDataName(), jsonObject)));
                break;
            }
            case IO_EXCEPTION: {
                break;
            }
            case BACKEND_EXCEPTION: {
                break;
            }
        }

        return result;
    }
}
