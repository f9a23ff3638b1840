/*
 * Pairs a FollowTask with the FollowTaskState it ended in. The pair is converted to JSON with the
 * state stored as its enum ordinal and the task nested as its own object. EMPTY supplies a shared
 * placeholder built from FollowTask.EMPTY and EMPTY_TASK.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.data;

import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowTask;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class CompletedFollowTask{

    /**
     * This is one shared instance, and the class has setters, so changing EMPTY changes it for
     * every holder, including UnconfirmedTask's parse fallback.
     */
    public static final CompletedFollowTask EMPTY =
            new CompletedFollowTask(FollowTask.EMPTY, FollowTaskState.EMPTY_TASK);

    private FollowTask followTask;
    private FollowTaskState followTaskState;

    public CompletedFollowTask(FollowTask followTask, FollowTaskState followTaskState) {
        this.followTask = followTask;
        this.followTaskState = followTaskState;
    }

    public FollowTask getFollowTask() {
        return followTask;
    }

    public void setFollowTask(FollowTask followTask) {
        this.followTask = followTask;
    }

    public FollowTaskState getFollowTaskState() {
        return followTaskState;
    }

    public void setFollowTaskState(FollowTaskState followTaskState) {
        this.followTaskState = followTaskState;
    }

    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        // Stored as a number, so reordering or inserting FollowTaskState constants changes what
        // stored values mean. OK is written as 0 and EMPTY_TASK as 6.
        object.put("followTaskState", followTaskState.ordinal());
        object.put("followTask", followTask.toJSON());

        return object;
    }

    public static CompletedFollowTask parseFromJSON(JSONObject object) {
        // Maps the number back by position, so 3 gives ALREADY_FOLLOWING. Anything outside 0 to 6
        // throws ArrayIndexOutOfBoundsException.
        FollowTaskState state =
                FollowTaskState.values()[JSONHelper.takeInt("followTaskState", object)];
        FollowTask followTask = FollowTask.parseFromJSON(JSONHelper.takeJSON("followTask", object));

        return new CompletedFollowTask(followTask, state);
    }

    @Override
    public String toString() {
        return "CompletedFollowTask{" +
                "followTask=" + followTask +
                ", followTaskState=" + followTaskState +
                '}';
    }
}
