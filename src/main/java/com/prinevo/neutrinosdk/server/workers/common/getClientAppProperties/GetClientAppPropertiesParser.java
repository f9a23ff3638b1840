/*
 * Maps a reply to a GetClientAppPropertiesResult by using the result code as the enum ordinal.
 * Only OK reads a payload: it parses the object under propertiesContainer into a
 * ClientAppPropertiesContainer.
 */
package com.prinevo.neutrinosdk.server.workers.common.getClientAppProperties;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.common.data.ClientAppPropertiesContainer;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class GetClientAppPropertiesParser extends BackendResultParser<GetClientAppPropertiesResult> {
    @Override
    public GetClientAppPropertiesResult extractResultFromJSON(JSONObject jsonObject,int resultCode) {
        // Codes 0, 1 and 2 select OK, IO_EXCEPTION and BACKEND_EXCEPTION; any other code throws
        // ArrayIndexOutOfBoundsException.
        GetClientAppPropertiesResult result = GetClientAppPropertiesResult.values()[resultCode];
        switch (result){
            case OK:
                result = result.setContainer(ClientAppPropertiesContainer.parseFromJSON(JSONHelper.takeJSON(result.getDataName(),jsonObject)));
        }
        return result;
    }
}
