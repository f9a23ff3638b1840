/*
 * Turns a deceivers reply into a GetDeceiversResult. The numeric result code picks the enum
 * constant by position. For OK, the object stored under that constant's data name is parsed into a
 * DeceiversPack and attached. extractResultFromJSON is the untyped override and only forwards to
 * parseResult.
 */
package com.prinevo.neutrinosdk.server.workers.top.getDeceivers;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.top.data.DeceiversPack;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class GetDeceiversResultParser extends BackendResultParser {
    @Override
    public Enum extractResultFromJSON(JSONObject inputObject, int resultCode) {
        return parseResult(inputObject, resultCode);
    }

    public GetDeceiversResult parseResult(JSONObject inputObject, int resultCode) {
        // resultCode is used as an ordinal. With OK as the only constant, only 0 is valid, and any
        // other value throws ArrayIndexOutOfBoundsException.
        GetDeceiversResult methodResult = GetDeceiversResult.values()[resultCode];
        switch (methodResult) {
            case OK:
                JSONObject packJSON = JSONHelper.takeJSON(methodResult.getDataName(), inputObject);
                DeceiversPack deceiversPack = DeceiversPack.parseFromJSON(packJSON);

                methodResult = methodResult.setPack(deceiversPack);
                break;
        }

        return methodResult;
    }
}
