/*
 * Turns the ordinal from a stats update reply into an UpdateUserStatsResult. The JSON argument is
 * passed along but never inspected.
 */
package com.prinevo.neutrinosdk.server.workers.common.updateUserStats;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;

import net.minidev.json.JSONObject;

class UpdateUserStatsResultParser extends BackendResultParser {

    @Override
    public Enum extractResultFromJSON(JSONObject jsonObject, int ordinal) {
        return extractResult(jsonObject, ordinal);
    }

    public UpdateUserStatsResult extractResult(JSONObject jsonObject, int ordinal) {
        // Ordinal 1 yields INVALID_VALUES. Any value other than 0 or 1 throws
        // ArrayIndexOutOfBoundsException.
        UpdateUserStatsResult result = UpdateUserStatsResult.values()[ordinal];

        switch (result) {
            default:
                return result;
        }
    }
}
