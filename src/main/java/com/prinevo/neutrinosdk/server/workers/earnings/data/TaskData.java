/*
 * Groups a LikeTask, an EnsureFollowTask and a FollowTask into one object, nesting each part's
 * JSON under "likeTask", "ensureFollowTask" and "followTask". Serialization and parsing both
 * delegate fully to the three nested classes, so the format of each part is defined there.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.data;

import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowTask;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class TaskData {

    private LikeTask likeTask;
    private EnsureFollowTask ensureFollowTask;
    private FollowTask followTask;

    /**
     * Leaves all three parts null. Each must be set before toJSON, which calls toJSON on every
     * part.
     */
    public TaskData() {
    }

    public TaskData(LikeTask likeTask, EnsureFollowTask ensureFollowTask, FollowTask followTask) {
        this.likeTask = likeTask;
        this.ensureFollowTask = ensureFollowTask;
        this.followTask = followTask;
    }

    public LikeTask getLikeTask() {
        return likeTask;
    }

    public void setLikeTask(LikeTask likeTask) {
        this.likeTask = likeTask;
    }

    public EnsureFollowTask getEnsureFollowTask() {
        return ensureFollowTask;
    }

    public void setEnsureFollowTask(EnsureFollowTask ensureFollowTask) {
        this.ensureFollowTask = ensureFollowTask;
    }

    public FollowTask getFollowTask() {
        return followTask;
    }

    public void setFollowTask(FollowTask followTask) {
        this.followTask = followTask;
    }

    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        // A null part throws NullPointerException here. EnsureFollowTask.NO_TASKS serializes as an
        // empty "followTasks" array.
        object.put("likeTask", likeTask.toJSON());
        object.put("ensureFollowTask", ensureFollowTask.toJSON());
        object.put("followTask", followTask.toJSON());

        return object;
    }

    /**
     * Reads all three keys and parses the parts in the same order in which toJSON writes them.
     */
    public static TaskData parseFromJSON(JSONObject object) {
        LikeTask likeTask = LikeTask.parseFromJSON(JSONHelper.takeJSON("likeTask", object));
        EnsureFollowTask ensureFollowTask = EnsureFollowTask.parseFromJSON(JSONHelper.takeJSON("ensureFollowTask", object));
        FollowTask followTask = FollowTask.parseFromJSON(JSONHelper.takeJSON("followTask", object));

        return new TaskData(likeTask, ensureFollowTask, followTask);
    }

    @Override
    public String toString() {
        return "TaskData{" +
                "likeTask=" + likeTask +
                ", ensureFollowTask=" + ensureFollowTask +
                ", followTask=" + followTask +
                '}';
    }
}
