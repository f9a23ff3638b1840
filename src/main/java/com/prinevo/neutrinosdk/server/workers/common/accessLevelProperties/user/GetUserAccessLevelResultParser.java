/*
 * Maps a backend reply to a GetUserAccessLevelResult by using the response code as an index into
 * the constants. Only OK is then filled with UserAccessLevelProperties parsed from the reply's
 * "userAccessLevelProperties" object.
 */
package com.prinevo.neutrinosdk.server.workers.common.accessLevelProperties.user;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.common.data.UserAccessLevelProperties;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class GetUserAccessLevelResultParser extends BackendResultParser<GetUserAccessLevelResult> {
    @Override public GetUserAccessLevelResult extractResultFromJSON(JSONObject responseJSON, int responseCode) {
        // Code 1 yields IO_EXCEPTION with no data attached. A code outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        GetUserAccessLevelResult result = GetUserAccessLevelResult.values()[responseCode];
        switch (result) {
            case OK:
                JSONObject userAccessLevelPropertiesJSON = JSONHelper.takeJSON(result.getDataName(), responseJSON);
                UserAccessLevelProperties properties = UserAccessLevelProperties.parseFromJSON
                        (userAccessLevelPropertiesJSON);
                result = result.setAccessLevelProperties(properties);
                break;
        }
        return result;
    }

}
