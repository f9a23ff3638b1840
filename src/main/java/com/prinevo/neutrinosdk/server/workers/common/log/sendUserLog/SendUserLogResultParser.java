/*
 * Converts the backend result code into a SendUserLogResult by ordinal. Neither outcome reads
 * anything from the response JSON.
 */
package com.prinevo.neutrinosdk.server.workers.common.log.sendUserLog;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.common.log.data.SendUserLogResult;

import net.minidev.json.JSONObject;

class SendUserLogResultParser extends BackendResultParser {
    @Override
    public SendUserLogResult extractResultFromJSON(final JSONObject json, int resultCode) {
        return parseResult(json, resultCode);
    }

    public SendUserLogResult parseResult(JSONObject json, int resultCode) {
        // Code 0 gives OK and 1 gives NOT_OK, while any other code throws
        // ArrayIndexOutOfBoundsException. The switch below takes no action for either value.
        SendUserLogResult result = SendUserLogResult.values()[resultCode];
        switch (result) {
            case OK: {
                break;
            }
        }
        return result;
    }
}
