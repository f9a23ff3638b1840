/*
 * Builds a GetLotteryStateResult from a backend response. It chooses the constant by result code
 * and, for OK, parses the object under the 'lotteryState' key into a LotteryState.
 */
package com.prinevo.neutrinosdk.server.workers.lottery.getState;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.lottery.data.LotteryState;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class GetLotteryStateResultParser extends BackendResultParser<GetLotteryStateResult> {

    @Override
    public GetLotteryStateResult extractResultFromJSON(JSONObject jsonObject, int resultCode) {
        // Index in declaration order: 0 OK, 1 IO_EXCEPTION, 2 BACKEND_EXCEPTION. Other codes throw
        // ArrayIndexOutOfBoundsException.
        GetLotteryStateResult result = GetLotteryStateResult.values()[resultCode];

        switch (result) {
            case OK: {
                // The returned constant is dropped, which changes nothing because setState returns
                // result itself.
                result.setState(LotteryState.parseFromJSON(
                        JSONHelper.takeJSON(result.getDataName(), jsonObject)));
                break;
            }
            case BACKEND_EXCEPTION: {
                break;
            }
            case IO_EXCEPTION: {
                break;
            }
        }

        return result;
    }
}
