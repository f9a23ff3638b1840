/*
 * Maps the ordinal that a backend reply reports to the matching SendDevicePushTokenResult
 * constant. The JSON argument is never read.
 */
package com.prinevo.neutrinosdk.server.workers.common.push.send;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;

import net.minidev.json.JSONObject;

class SendDevicePushTokenResultParser extends BackendResultParser {

    @Override
    public Enum extractResultFromJSON(JSONObject jsonObject, int ordinal) {
        return extractResult(jsonObject, ordinal);
    }

    public SendDevicePushTokenResult extractResult(JSONObject jsonObject, int ordinal) {
        // Ordinal 0 gives OK and 2 gives BACKEND_EXCEPTION. Any value outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        SendDevicePushTokenResult result = SendDevicePushTokenResult.values()[ordinal];

        switch (result) {
            default:
                return result;
        }
    }
}
