/*
 * Maps a followed-users reply onto GetFollowedUsersResult, typed directly through the generic
 * BackendResultParser. The result code indexes the enum by ordinal. For OK, the object under
 * "followedUsersPack" is parsed and stored on the OK constant, which is then returned.
 */
package com.prinevo.neutrinosdk.server.workers.top.getFollowedList;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.top.data.FollowedUsersPack;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class GetFollowingListResultParser extends BackendResultParser<GetFollowedUsersResult> {
    @Override
    public GetFollowedUsersResult extractResultFromJSON(JSONObject inputObject, int resultCode) {
        // Only code 0 maps to a constant. Any other code throws ArrayIndexOutOfBoundsException.
        GetFollowedUsersResult methodResult = GetFollowedUsersResult.values()[resultCode];
        switch (methodResult) {
            case OK:
                JSONObject packJSON = JSONHelper.takeJSON(methodResult.getDataName(), inputObject);
                FollowedUsersPack followedUsersPack = FollowedUsersPack.parseFromJSON(packJSON);


                methodResult = methodResult.setTopUsers(followedUsersPack);
                break;
        }

        return methodResult;
    }
}
