/*
 * Turns the backend's integer code into an InvalidateEngineResult by ordinal. Only for OK, it
 * parses the jsEngineData object into a JsEngineData and attaches it to the result.
 */
package com.prinevo.neutrinosdk.server.workers.common.js.invalidate;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.common.js.data.JsEngineData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class InvalidateEngineResultParser extends BackendResultParser<InvalidateEngineResult> {
    @Override
    public InvalidateEngineResult extractResultFromJSON(JSONObject json, int code) {
        // The mapping follows declaration order: 0 is OK, 1 NOT_NEEDED, 2 UNKNOWN_APP_VERSION, 3
        // IO_EXCEPTION, 4 BACKEND_EXCEPTION. Codes outside 0 to 4 throw
        // ArrayIndexOutOfBoundsException.
        InvalidateEngineResult result = InvalidateEngineResult.values()[code];
        switch (result) {
            case OK: {
                result = result.setEngine(JsEngineData.parseFromJSON(JSONHelper.takeJSON(result.getDataName(), json)));
                break;
            }
        }
        return result;
    }
}
