/*
 * Maps a top-state reply onto CheckTopUserStateResult by using the response code as an ordinal.
 * Code 0 yields OK with a UserTopState parsed from "userTopState". Code 1 or 2 yields the matching
 * exception constant unchanged. Any other code throws ArrayIndexOutOfBoundsException before the
 * body is read.
 */
package com.prinevo.neutrinosdk.server.workers.top.checkState;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.top.data.UserTopState;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class CheckTopUserStateResultParser extends BackendResultParser
{
    @Override
    public Enum extractResultFromJSON(JSONObject jsonObject, int responseHttpCode)
    {
        return parseResult(jsonObject, responseHttpCode);
    }

    public CheckTopUserStateResult parseResult(JSONObject jsonObject, int responseHttpCode)
    {
        // This indexes by ordinal, so the enum's declaration order must match the backend's codes.
        CheckTopUserStateResult result = CheckTopUserStateResult.values()[responseHttpCode];

        switch (result)
        {
            case OK:
                result = result.setUserTopState(UserTopState.parseFromJSON(JSONHelper.takeJSON(result.getDataName(), jsonObject)));
                break;
            default:
                break;
        }

        return result;
    }
}
