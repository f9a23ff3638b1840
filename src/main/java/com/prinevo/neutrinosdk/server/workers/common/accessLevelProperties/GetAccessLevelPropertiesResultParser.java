/*
 * Turns a backend reply into a GetAccessLevelPropertiesResult by picking the constant whose
 * ordinal equals the response code. Only OK is then filled with properties parsed from the reply.
 */
package com.prinevo.neutrinosdk.server.workers.common.accessLevelProperties;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.common.data.AccessLevelProperties;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

/**
 * @see GetAccessLevelPropertiesResult
 */
class GetAccessLevelPropertiesResultParser extends BackendResultParser<GetAccessLevelPropertiesResult> {

    @Override
    public GetAccessLevelPropertiesResult extractResultFromJSON(JSONObject responseJSON, int responseCode) {
        // Code 0 gives OK, 1 gives IO_EXCEPTION and 2 gives BACKEND_EXCEPTION. Any other code
        // throws ArrayIndexOutOfBoundsException, and reordering the constants changes this
        // mapping.
        GetAccessLevelPropertiesResult result = GetAccessLevelPropertiesResult.values()[responseCode];
        switch (result) {
            case OK:
                JSONObject accessLevelPropertiesJSON = JSONHelper.takeJSON(result.getDataName(), responseJSON);
                AccessLevelProperties properties = AccessLevelProperties.parseFromJSON(accessLevelPropertiesJSON);
                result = result.setAccessLevelProperties(properties);
                break;
        }
        return result;
    }
}
