/*
 * Turns a validation reply into a ValidateLikeOrderResult from its code alone; the JSON body is
 * not read.
 */
package com.prinevo.neutrinosdk.server.workers.likes.validateOrder;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;

import net.minidev.json.JSONObject;

public class ValidateLikeOrdersResultParser extends BackendResultParser<ValidateLikeOrderResult> {

    @Override
    public ValidateLikeOrderResult extractResultFromJSON(JSONObject jsonObject, int resultCode) {
        // Codes 0 to 2 index the constants; any other value throws ArrayIndexOutOfBoundsException.
        ValidateLikeOrderResult result = ValidateLikeOrderResult.values()[resultCode];
        switch (result) {

        }
        return result;
    }
}
