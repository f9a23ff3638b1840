/*
 * Carries a single boolean flag sent with a take-task request and converts it to and from JSON. It
 * uses the same "includeFollowTasks" key in both directions, so a value written by toJSON reads
 * back unchanged through parseFromJSON.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.likes.auto.takeTask;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class EarningDetails {
    private boolean includeFollowTasks;

    public EarningDetails(boolean includeFollowTasks) {
        this.includeFollowTasks = includeFollowTasks;
    }

    public boolean isIncludeFollowTasks() {
        return includeFollowTasks;
    }

    public void setIncludeFollowTasks(boolean includeFollowTasks) {
        this.includeFollowTasks = includeFollowTasks;
    }

    @SuppressWarnings("unchecked")
    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        // This key must match the one read in parseFromJSON; renaming only one side breaks the
        // round trip.
        object.put("includeFollowTasks", includeFollowTasks);
        return object;
    }

    public static EarningDetails parseFromJSON(JSONObject object) {
        boolean includeFollowTasks = JSONHelper.takeBool("includeFollowTasks", object);
        return new EarningDetails(includeFollowTasks);
    }

    @Override
    public String toString() {
        return "EarningDetails{" +
                "includeFollowTasks=" + includeFollowTasks +
                '}';
    }
}
