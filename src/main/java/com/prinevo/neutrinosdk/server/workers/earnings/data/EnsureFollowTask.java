/*
 * Serializable list of FollowTask entries, encoded as a JSON array under "followTasks". Each
 * element is produced by FollowTask.toJSON and read back by FollowTask.parseFromJSON.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.data;

import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowTask;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class EnsureFollowTask implements Serializable {

    /**
     * Shared empty instance. getFollowTasks hands out this same list, so adding to it alters
     * NO_TASKS everywhere.
     */
    public static final EnsureFollowTask NO_TASKS = new EnsureFollowTask(new ArrayList<>(0));
    private List<FollowTask> followTasks;

    /**
     * Leaves the list null, and no setter exists, so toJSON on such an instance throws
     * NullPointerException.
     */
    public EnsureFollowTask() {
    }

    public EnsureFollowTask(List<FollowTask> followTasks) {
        this.followTasks = followTasks;
    }

    public List<FollowTask> getFollowTasks() {
        return followTasks;
    }

    public JSONObject toJSON() {
        JSONObject object = new JSONObject();

        JSONArray followTaskArray = new JSONArray();
        for (FollowTask followTask : followTasks) {
            followTaskArray.add(followTask.toJSON());
        }
        object.put("followTasks", followTaskArray);

        return object;
    }

    public static EnsureFollowTask parseFromJSON(JSONObject object) {
        JSONArray followTaskArray = JSONHelper.takeJSONArray("followTasks", object);
        List<FollowTask> followTasks = new ArrayList<>();

        // The raw double cast lets the loop treat each array element as a JSONObject. An element
        // of another type throws ClassCastException, and an empty array gives an empty list.
        for (JSONObject json : (Iterable<JSONObject>) (Iterable) followTaskArray) {
            followTasks.add(FollowTask.parseFromJSON(json));
        }

        return new EnsureFollowTask(followTasks);
    }

    @Override
    public String toString() {
        return "EnsureFollowTask{" +
                ", followTasks=" + followTasks +
                '}';
    }
}
