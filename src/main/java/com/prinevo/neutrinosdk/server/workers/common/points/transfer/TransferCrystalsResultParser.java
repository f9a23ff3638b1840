/*
 * Turns a backend response for a crystal transfer into a TransferCrystalsResult. The integer
 * result code picks the enum constant by position. The payload is then read from the JSON under
 * the key named by that constant.
 */
package com.prinevo.neutrinosdk.server.workers.common.points.transfer;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.common.data.HintForFakeUser;
import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class TransferCrystalsResultParser extends BackendResultParser<TransferCrystalsResult> {
    @Override
    public TransferCrystalsResult extractResultFromJSON(JSONObject jsonObject, int resultCode) {
        // Selects by ordinal, so code 1 gives NOT_ENOUGH_POINTS and code 3 gives
        // YOU_ARE_FAKE_USER. A code below 0 or above 5 throws ArrayIndexOutOfBoundsException.
        TransferCrystalsResult result = TransferCrystalsResult.values()[resultCode];

        // NO_SUCH_USER, IO_EXCEPTION and BACKEND_EXCEPTION have no case and are returned without
        // reading any payload.
        switch (result) {
            case OK:
            case NOT_ENOUGH_POINTS:
                result = result.setPointData(UserPointsData.parseFromJSON(JSONHelper.takeJSON(result.getDataName(), jsonObject)));
                break;
            case YOU_ARE_FAKE_USER:
                result = result.setHint(HintForFakeUser.parseFromJSON(JSONHelper.takeJSON(result.getDataName(), jsonObject)));
                break;
        }

        return result;
    }
}
