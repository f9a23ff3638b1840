/*
 * Maps a backend reply to a TakeTaskResult. The three non-error outcomes share one branch that
 * attaches TaskData, either parsed from the reply or built from fixed fallback tasks, while the
 * error outcomes are returned without data.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.likes.auto.takeTask;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.earnings.data.EnsureFollowTask;
import com.prinevo.neutrinosdk.server.workers.earnings.data.LikeTask;
import com.prinevo.neutrinosdk.server.workers.earnings.data.TaskData;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowTask;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class TakeTaskResultParser extends BackendResultParser<TakeTaskResult> {
    @Override
    public TakeTaskResult extractResultFromJSON(JSONObject jsonObject, int resultIndex) {
        return parseResult(jsonObject, resultIndex);
    }

    @SuppressWarnings("unchecked")
    public TakeTaskResult parseResult(JSONObject jsonObject, int resultIndex) {
        // Indexes 0 to 2 select OK, NO_FREE_SLOTS_FOR_TASK and NO_TASKS_IN_SYSTEM; 3 and 4 select
        // IO_EXCEPTION and BACKEND_EXCEPTION, which skip the switch.
        TakeTaskResult result = TakeTaskResult.values()[resultIndex];
        switch (result) {
            case OK:
            case NO_FREE_SLOTS_FOR_TASK:
            case NO_TASKS_IN_SYSTEM: {
                TaskData taskData;
                // task data may be absent; fall back to empty tasks then
                if (jsonObject.containsKey("taskData")) {
                    taskData = TaskData.parseFromJSON(JSONHelper.takeJSON(result.getDataName(), jsonObject));
                } else {
                    // The fallback combines LikeTask.DUMMY_TASK, EnsureFollowTask.NO_TASKS and
                    // FollowTask.EMPTY, so callers always get a TaskData instead of null.
                    taskData = new TaskData(LikeTask.DUMMY_TASK, EnsureFollowTask.NO_TASKS, FollowTask.EMPTY);
                }
                result = result.setTaskData(taskData);
                break;
            }
        }
        return result;
    }
}
