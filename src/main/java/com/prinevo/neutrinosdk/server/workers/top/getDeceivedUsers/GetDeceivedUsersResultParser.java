/*
 * Turns a backend response into a GetDeceivedUsersResult by using the response code as an index
 * into the enum's constants. For OK, it also parses the pack stored under the key that OK names.
 */
package com.prinevo.neutrinosdk.server.workers.top.getDeceivedUsers;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.top.data.DeceivedUsersPack;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class GetDeceivedUsersResultParser extends BackendResultParser<GetDeceivedUsersResult> {

    @Override
    public GetDeceivedUsersResult extractResultFromJSON(JSONObject response, int responseCode) {
        return parseResult(response, responseCode);
    }

    public GetDeceivedUsersResult parseResult(JSONObject response, int responseCode) {
        // The code is an ordinal: 0 gives OK, and any other value, such as 1, is outside values()
        // and throws ArrayIndexOutOfBoundsException. Reordering the constants changes this
        // mapping.
        GetDeceivedUsersResult result = GetDeceivedUsersResult.values()[responseCode];
        switch (result) {
            case OK:
                result = result.setPack(DeceivedUsersPack.parseFromJSON(JSONHelper.takeJSON(result.getDataName(),
                        response)));
                break;
            default:
                break;
        }
        return result;
    }
}
