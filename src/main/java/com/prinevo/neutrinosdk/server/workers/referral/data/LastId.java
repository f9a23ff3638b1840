/*
 * Wraps a single changeable long id, serialized to and from JSON under the key "id", the same
 * shape InviterId uses.
 */
package com.prinevo.neutrinosdk.server.workers.referral.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class LastId {
    private long id;

    public LastId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    /**
     * Unlike InviterId, this id can be changed after construction.
     */
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "LastId{" +
                "id=" + id +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        return jsonObject;
    }

    /**
     * Reads the key toJSON writes, as a long.
     */
    public static LastId parseFromJSON(JSONObject jsonObject) {
        long id = JSONHelper.takeLong("id", jsonObject);
        return new LastId(id);
    }
}
