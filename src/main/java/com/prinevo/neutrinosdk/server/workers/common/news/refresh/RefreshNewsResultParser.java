/*
 * Turns a backend response into a RefreshNewsResult. The numeric result code selects the constant
 * by declaration order, and for OK the object stored under that constant's data name is parsed
 * into news counters.
 */
package com.prinevo.neutrinosdk.server.workers.common.news.refresh;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.common.data.NewsCountersContainer;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class RefreshNewsResultParser extends BackendResultParser {
    @Override
    public Enum extractResultFromJSON(JSONObject responseJSON, int resultCode) {
        return parseResult(responseJSON, resultCode);
    }

    public RefreshNewsResult parseResult(JSONObject jsonObject, int resultCode) {
        // The code indexes values(): 0 → OK, 1 → IO_EXCEPTION, 2 → BACKEND_EXCEPTION. Any other
        // code throws ArrayIndexOutOfBoundsException.
        RefreshNewsResult result = RefreshNewsResult.values()[resultCode];

        switch (result) {
            case OK: {
                result = result.setNewsCounters(NewsCountersContainer.parseFromJSON(
                        JSONHelper.takeJSON(result.getDataName(), jsonObject)));
            }
            break;

            // Error constants are returned as they are, without reading the JSON.
            default:

                break;
        }

        return result;
    }
}
