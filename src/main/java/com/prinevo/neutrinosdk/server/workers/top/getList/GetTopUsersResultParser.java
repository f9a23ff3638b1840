/*
 * Builds a GetTopUsersResult from a top-users reply. The result code picks the constant by
 * ordinal. For OK, the array under "topUsers" is walked entry by entry, each object is parsed into
 * a TopUser, and the list is attached to OK. IO_EXCEPTION and BACKEND_EXCEPTION are returned
 * unchanged.
 */
package com.prinevo.neutrinosdk.server.workers.top.getList;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.top.data.TopUser;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

class GetTopUsersResultParser extends BackendResultParser {


    @Override
    public Enum extractResultFromJSON(JSONObject inputObject, int resultCode) {
        return parseResult(inputObject, resultCode);
    }

    public GetTopUsersResult parseResult(JSONObject inputObject, int resultCode) {
        // Codes 0, 1 and 2 map to OK, IO_EXCEPTION and BACKEND_EXCEPTION. Any other code throws
        // ArrayIndexOutOfBoundsException.
        GetTopUsersResult methodResult = GetTopUsersResult.values()[resultCode];
        switch (methodResult) {
            case OK:
                JSONArray topUsersArray = JSONHelper.takeJSONArray(methodResult.getDataName(), inputObject);
                List<TopUser> topUsers = new ArrayList<>();
                // The list keeps array order: a three-entry array gives entries 0, 1 and 2 in that
                // order. An empty array gives an empty list, not null.
                int i = 0;
                while (i < topUsersArray.size()) {
                    topUsers.add(TopUser.parseFromJSON(JSONHelper.takeJSON(i, topUsersArray)));
                    i++;
                }
                methodResult = GetTopUsersResult.OK.setTopList(topUsers);
                break;
        }

        return methodResult;
    }
}
