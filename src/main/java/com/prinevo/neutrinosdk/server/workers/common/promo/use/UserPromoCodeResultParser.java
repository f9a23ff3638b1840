/*
 * Parses a promo code response by picking the UsePromoCodeResult constant from the result code.
 * For OK, it also reads the pack under the key that OK reports.
 */
package com.prinevo.neutrinosdk.server.workers.common.promo.use;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.common.promo.data.AfterUsePromoCodePack;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class UserPromoCodeResultParser extends BackendResultParser<UsePromoCodeResult> {
    @Override
    public UsePromoCodeResult extractResultFromJSON(JSONObject jsonObject, int resultCode) {
        // Ordinal lookup: code 0 gives OK and code 3 gives ALREADY_USED. A code outside 0 to 6
        // throws ArrayIndexOutOfBoundsException.
        UsePromoCodeResult result = UsePromoCodeResult.values()[resultCode];

        switch (result) {
            case OK:
                result = result.setAfterUsePromoPack(AfterUsePromoCodePack.parseFromJSON(JSONHelper.takeJSON(result.getDataName(), jsonObject)));
                break;
        }

        return result;
    }
}
