/*
 * Maps a backend reply to a ConsumeInviterRewardResult by picking the constant at the result id's
 * position. For OK it also parses the "afterRewardPack" object into an AfterConsumeReward and
 * stores it on that constant.
 */
package com.prinevo.neutrinosdk.server.workers.referral.consumeReward;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.referral.data.AfterConsumeReward;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class ConsumeRewardResultParser extends BackendResultParser {
    @Override
    public Enum extractResultFromJSON(JSONObject jsonObject, int resultId) {
        return resolveResult(jsonObject, resultId);
    }

    public ConsumeInviterRewardResult resolveResult(JSONObject jsonObject, int resultId) {
        // Id 0 is OK, 1 is ALREADY_CONSUMED and 2 is TO_EARLY, and any other id throws
        // ArrayIndexOutOfBoundsException.
        ConsumeInviterRewardResult result = ConsumeInviterRewardResult.values()[resultId];
        switch (result) {
            case OK:
                JSONObject jsonPack = JSONHelper.takeJSON(result.getDataName(), jsonObject);
                AfterConsumeReward pack = AfterConsumeReward.parseFromJSON(jsonPack);
                result = result.setPack(pack);
                break;
            // Outcomes other than OK carry no payload, so the constant is returned as is.
            case ALREADY_CONSUMED:
                break;
            case TO_EARLY:
                break;
        }
        return result;
    }
}
