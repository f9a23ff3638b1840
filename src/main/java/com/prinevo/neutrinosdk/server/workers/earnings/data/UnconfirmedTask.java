/*
 * Holds the result of a like task as a LikeTaskState, a requestSplash flag and a
 * CompletedFollowTask, and converts them to and from JSON. The like state travels as its ordinal
 * and the follow result as a nested object. Parsing tolerates a missing follow result by
 * substituting CompletedFollowTask.EMPTY.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class UnconfirmedTask {

    private LikeTaskState likeTaskState;
    private boolean requestSplash;
    private CompletedFollowTask completedFollowTask;

    public UnconfirmedTask(LikeTaskState likeTaskState, boolean requestSplash, CompletedFollowTask completedFollowTask) {
        this.likeTaskState = likeTaskState;
        this.requestSplash = requestSplash;
        this.completedFollowTask = completedFollowTask;
    }

    public LikeTaskState getLikeTaskState() {
        return likeTaskState;
    }

    public void setLikeTaskState(LikeTaskState likeTaskState) {
        this.likeTaskState = likeTaskState;
    }

    public boolean isRequestSplash() {
        return requestSplash;
    }

    public void setRequestSplash(boolean requestSplash) {
        this.requestSplash = requestSplash;
    }

    public CompletedFollowTask getCompletedFollowTask() {
        return completedFollowTask;
    }

    public void setCompletedFollowTask(CompletedFollowTask completedFollowTask) {
        this.completedFollowTask = completedFollowTask;
    }

    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        // Ordinal encoding writes NO_FREE_SLOTS as 5, so the order of the LikeTaskState constants
        // is part of the format.
        object.put("likeTaskState", likeTaskState.ordinal());
        // The key is "isRequestSplash", not the field name. parseFromJSON reads the same key.
        object.put("isRequestSplash", requestSplash);
        // completedFollowTask must be non-null, because it is always written, even when it is
        // EMPTY.
        object.put("completedFollowTask", completedFollowTask.toJSON());

        return object;
    }

    public static UnconfirmedTask parseFromJSON(JSONObject object) {
        // Looks the state up by position, so 1 yields ALREADY_HAS_LIKE. Anything outside 0 to 6
        // throws ArrayIndexOutOfBoundsException.
        LikeTaskState likeTaskState =
                LikeTaskState.values()[JSONHelper.takeInt("likeTaskState", object)];
        Boolean isRequestSplash = JSONHelper.takeBool("isRequestSplash", object);
        CompletedFollowTask completedFollowTask = CompletedFollowTask.EMPTY;
        // Without this key the result keeps the shared EMPTY instance with state EMPTY_TASK. With
        // the key, a new CompletedFollowTask is parsed.
        if (object.containsKey("completedFollowTask")) {
            completedFollowTask = CompletedFollowTask.parseFromJSON(JSONHelper.takeJSON("completedFollowTask", object));
        }

        return new UnconfirmedTask(likeTaskState, isRequestSplash, completedFollowTask);
    }

    @Override
    public String toString() {
        return "UnconfirmedTask{" +
                "likeTaskState=" + likeTaskState +
                ", isRequestSplash=" + requestSplash +
                ", completedFollowTask=" + completedFollowTask +
                '}';
    }
}
