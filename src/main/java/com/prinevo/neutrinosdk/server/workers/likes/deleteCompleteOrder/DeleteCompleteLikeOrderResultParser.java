/*
 * Turns a backend reply into a DeleteCompleteLikeOrderResult by using the reply's result code as
 * an index into the enum's constants.
 */
package com.prinevo.neutrinosdk.server.workers.likes.deleteCompleteOrder;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;

import net.minidev.json.JSONObject;

public class DeleteCompleteLikeOrderResultParser extends BackendResultParser<DeleteCompleteLikeOrderResult> {

    @Override
    public DeleteCompleteLikeOrderResult extractResultFromJSON(JSONObject jsonObject, int attributesResultCode) {
        // Code 0 gives OK, 1 gives IO_EXCEPTION and 2 gives BACKEND_EXCEPTION; any code outside 0
        // to 2 throws ArrayIndexOutOfBoundsException.
        DeleteCompleteLikeOrderResult result = DeleteCompleteLikeOrderResult.values()[attributesResultCode];
        switch (result) {
            default:

        }
        return result;
    }
}
