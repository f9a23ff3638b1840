/*
 * Maps a backend reply to a GenerateLoginStatusResult, filling the chosen constant with the text
 * stored under its data key.
 */
package com.prinevo.neutrinosdk.server.workers.login.getLoginStatusText;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class GenerateLoginStatusResultParser extends BackendResultParser<GenerateLoginStatusResult> {
    @Override
    public GenerateLoginStatusResult extractResultFromJSON(JSONObject jsonObject, int resultCode) {
        return parseResult(jsonObject, resultCode);
    }

    public GenerateLoginStatusResult parseResult(JSONObject jsonObject, int resultCode){
        // Codes map by declaration order: 0 selects OK, and any other code throws
        // ArrayIndexOutOfBoundsException since OK is the only constant.
        GenerateLoginStatusResult result = GenerateLoginStatusResult.values()[resultCode];
        switch (result) {
            case OK: {
                result = result.setStatusText(JSONHelper.takeString(result.getDataName(), jsonObject));
                break;
            }
        }
        return result;
    }
}
