/*
 * Maps a backend reply to a ConfirmTaskResult, reading a payload only for the two constants that
 * carry one.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.likes.auto.confirmTask;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.earnings.data.AfterConfirmTask;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class ConfirmTaskResultParser extends BackendResultParser<ConfirmTaskResult> {

    @Override
    public ConfirmTaskResult extractResultFromJSON(JSONObject jsonObject, int resultIndex) {
        return parseResult(jsonObject, resultIndex);
    }

    @SuppressWarnings("unchecked")
    public ConfirmTaskResult parseResult(JSONObject jsonObject, int resultIndex) {
        // Index 0 gives GOT_POINT and 1 gives TO_EARLY, while 2 and 3 give IO_EXCEPTION and
        // BACKEND_EXCEPTION, which are returned with no data read.
        ConfirmTaskResult result = ConfirmTaskResult.values()[resultIndex];
        switch (result) {
            case GOT_POINT: {
                result = result.setAfterConfirmTask(AfterConfirmTask.parseFromJSON(JSONHelper
                        .takeJSON(result.getDataName(), jsonObject)));
                break;
            }
            case TO_EARLY: {
                // The integer under "secondsRemains" is stored as is, so a reply of 30 makes
                // getTimeRemainsMs return 30.
                result = result.setTimeRemains(JSONHelper.takeInt(result.getDataName(), jsonObject));
                break;
            }
        }
        return result;
    }
}
