/*
 * Turns a backend reply into a BuyPlaceInTopResult by treating the response code as the constant's
 * ordinal and then parsing the payload that constant expects. For example, code 1 selects
 * NOT_ENOUGH_POINTS and reads UserPointsData from the "userPointsData" object. Code 3 selects
 * INVALID_NAME and returns it untouched. Any code outside 0 to 8 throws
 * ArrayIndexOutOfBoundsException.
 */
package com.prinevo.neutrinosdk.server.workers.top.buy;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.server.workers.top.data.AfterBuyPlaceInTopPack;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class BuyPlaceInTopResultParser extends BackendResultParser
{
    /**
     * Bridges the raw base-class signature to the typed parseResult.
     */
    @Override
    public Enum extractResultFromJSON(JSONObject jsonObject, int responseHttpCode)
    {
        return parseResult(jsonObject, responseHttpCode);
    }

    public BuyPlaceInTopResult parseResult(JSONObject jsonObject, int responseHttpCode)
    {
        BuyPlaceInTopResult result = BuyPlaceInTopResult.values()[responseHttpCode];

        switch (result)
        {
            case OK:
                result = result.setAfterBuyPlaceInTopPack(AfterBuyPlaceInTopPack.parseFromJSON(JSONHelper.takeJSON(result.getDataName(), jsonObject)));
                break;
            // Both cases fall through to one branch because they share the setter pair and the
            // data key.
            case NOT_ENOUGH_POINTS:
            case NOT_ENOUGH_ENERGY:
                result = result.setUserPointsData(UserPointsData.parseFromJSON(JSONHelper.takeJSON(result.getDataName(), jsonObject)));
                break;
            default:
                break;
        }

        return result;
    }
}
