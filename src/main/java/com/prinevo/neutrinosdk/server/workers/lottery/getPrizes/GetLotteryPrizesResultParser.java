/*
 * Builds a GetLotteryPrizesResult from a backend response. The result code picks the enum
 * constant, and for OK only the prizes are parsed from the response JSON and attached.
 */
package com.prinevo.neutrinosdk.server.workers.lottery.getPrizes;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.lottery.data.LotteryPrizes;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class GetLotteryPrizesResultParser extends BackendResultParser<GetLotteryPrizesResult> {

    @Override
    public GetLotteryPrizesResult extractResultFromJSON(JSONObject jsonObject, int resultCode) {
        // The code is an index in declaration order: 0 OK, 1 IO_EXCEPTION, 2 BACKEND_EXCEPTION.
        // Any other value throws ArrayIndexOutOfBoundsException.
        GetLotteryPrizesResult result = GetLotteryPrizesResult.values()[resultCode];

        switch (result) {
            case OK: {
                // Uses the key 'prizes'. setPrizes returns the same constant, so result stays OK.
                result = result.setPrizes(LotteryPrizes.parseFromJSON(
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
