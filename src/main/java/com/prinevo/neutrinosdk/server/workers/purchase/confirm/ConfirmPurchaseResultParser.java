/*
 * Package-private parser that maps a backend response to a ConfirmPurchaseResult by result code.
 * For CONFIRMED only, it parses the 'afterConfirmPurchasePack' object into the result.
 */
package com.prinevo.neutrinosdk.server.workers.purchase.confirm;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.purchase.data.AfterConfirmPurchasePack;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class ConfirmPurchaseResultParser extends BackendResultParser<ConfirmPurchaseResult> {
    @Override
    public ConfirmPurchaseResult extractResultFromJSON(JSONObject jsonObject, int resultCode) {
        // The code indexes the constants in declaration order: 0 CONFIRMED, 1 ALREADY_CONFIRMED, 2
        // GOOGLE_ERROR, 3 IO_EXCEPTION, 4 BACKEND_EXCEPTION. Codes outside 0..4 throw
        // ArrayIndexOutOfBoundsException.
        ConfirmPurchaseResult result = ConfirmPurchaseResult.values()[resultCode];

        // GOOGLE_ERROR has no case and is returned as is.
        switch (result) {
            case CONFIRMED: {
                result = result.setPack(AfterConfirmPurchasePack.parseFromJSON(
                        JSONHelper.takeJSON(result.getDataName(), jsonObject)));
                break;
            }
            case ALREADY_CONFIRMED: {
                break;
            }
            case IO_EXCEPTION: {
                break;
            }
            case BACKEND_EXCEPTION: {
                break;
            }
        }

        return result;
    }
}
