/*
 * Decodes a punish reply by using the numeric reply code as an index into PunishDeceiverResult's
 * constants. Only for OK does it also read the AfterPunishPack from the JSON, under the key that
 * OK's getDataName returns.
 */
package com.prinevo.neutrinosdk.server.workers.top.punishDeceiver;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.top.data.AfterPunishPack;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class PunishDeceiverResultParser extends BackendResultParser<PunishDeceiverResult> {

    @Override
    public PunishDeceiverResult extractResultFromJSON(JSONObject jsonObject, int code) {
        return parseResult(jsonObject, code);
    }

    public PunishDeceiverResult parseResult(JSONObject jsonObject, int code){
        // Code 0 gives OK and code 1 gives ALREADY_PUNISHED. Any other code, including a negative
        // one, throws ArrayIndexOutOfBoundsException.
        PunishDeceiverResult result = PunishDeceiverResult.values()[code];
        switch (result){
            case OK:
                result.setPack(AfterPunishPack.parseFromJSON(JSONHelper.takeJSON(result.getDataName(), jsonObject)));
                break;
        }
        return result;
    }
}
