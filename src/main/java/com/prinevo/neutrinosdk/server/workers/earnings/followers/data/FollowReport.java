/*
 * Pairs a FollowTask with the FollowState observed for it and round-trips the pair through JSON,
 * nesting the task as an object and writing the state as its enum ordinal.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class FollowReport {
    private FollowTask task;
    private FollowState state;

    public FollowReport(FollowTask task, FollowState state) {
        this.task = task;
        this.state = state;
    }

    public FollowTask getTask() {
        return task;
    }

    public void setTask(FollowTask task) {
        this.task = task;
    }

    public FollowState getState() {
        return state;
    }

    public void setState(FollowState state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "FollowReport{" +
                "task=" + task +
                ", state=" + state +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject res = new JSONObject();
            res.put("task", task.toJSON());
            // The state travels as its ordinal, so reordering or inserting FollowState constants
            // changes how stored or sent reports are read back.
            res.put("state", state.ordinal());
        return res;
    }

    public static FollowReport parseFromJSON(JSONObject json) {
        FollowTask task = FollowTask.parseFromJSON(JSONHelper.takeJSON("task", json));
        // An ordinal outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException; with
        // the four current constants, 2 maps to BROKEN_PROFILE.
        FollowState state = FollowState.values()[JSONHelper.takeInt("state", json)];
        return new FollowReport(task, state);
    }
}
