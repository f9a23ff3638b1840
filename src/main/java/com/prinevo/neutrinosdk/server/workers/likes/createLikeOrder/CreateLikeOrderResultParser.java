/*
 * Decodes a create-order reply: the status code picks a CreateLikeOrderResult by ordinal, and the
 * switch then parses the payload that constant expects from the reply key its getDataName returns,
 * storing it through the matching setter.
 */
package com.prinevo.neutrinosdk.server.workers.likes.createLikeOrder;

import com.prinevo.neutrinosdk.clients.data.PostLink;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.common.data.HintForFakeUser;
import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.server.workers.likes.data.AfterCreateOrderPack;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class CreateLikeOrderResultParser extends BackendResultParser {
    @Override
    public Enum extractResultFromJSON(JSONObject json, int statusCode) {
        return parseResult(json, statusCode);
    }

    public CreateLikeOrderResult parseResult(JSONObject json, int statusCode) {
        // Ordinals follow declaration order, for example 0 is CREATED, 3 is INVALID_URL and 8 is
        // IO_EXCEPTION; any code below 0 or from 10 up throws ArrayIndexOutOfBoundsException.
        CreateLikeOrderResult statusResult = CreateLikeOrderResult.values()[statusCode];
        // Constants without a case are returned unchanged; giving one of them a payload needs both
        // a new case here and overrides in the enum, or the base accessor throws.
        switch (statusResult) {
            case CREATED:
            case UPDATED:
                statusResult = statusResult.setPack(AfterCreateOrderPack.parseFromJSON(JSONHelper.takeJSON(statusResult.getDataName(), json)));
                break;
            case INVALID_URL:
                statusResult = statusResult.setPhotoLink(PostLink.parseFromJSON(JSONHelper.takeJSON(statusResult.getDataName(), json)));
                break;
            case NOT_ENOUGH_POINT:
            case NOT_ENOUGH_ENERGY:
                statusResult = statusResult.setPointsData(UserPointsData.parseFromJSON(JSONHelper.takeJSON(statusResult.getDataName(), json)));
                break;
            case YOU_ARE_FAKE_USER:
                statusResult = statusResult.setHint(HintForFakeUser.parseFromJSON(JSONHelper.takeJSON(statusResult.getDataName(), json)));
                break;
        }

        return statusResult;
    }
}
