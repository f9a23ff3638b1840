/*
 * Maps a complaint reply's status code straight to a ComplainAboutOrderResult by ordinal and
 * ignores the JSON body; a code outside 0 to 2 throws ArrayIndexOutOfBoundsException.
 */
package com.prinevo.neutrinosdk.server.workers.likes.complainAboutOrder;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;

import net.minidev.json.JSONObject;

class ComplainAboutOrderResultParser extends BackendResultParser {
    @Override
    public Enum extractResultFromJSON(JSONObject json, int statusCode) {
        return parseResult(json, statusCode);
    }

    public ComplainAboutOrderResult parseResult(JSONObject json, int statusCode) {
        return ComplainAboutOrderResult.values()[statusCode];
    }
}
