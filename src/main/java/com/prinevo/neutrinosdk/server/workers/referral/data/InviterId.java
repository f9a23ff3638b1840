/*
 * Wraps a single inviter id as a long, written to and read from JSON under the key "id".
 */
package com.prinevo.neutrinosdk.server.workers.referral.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class InviterId {
    /**
     * There is no setter, so the id is fixed once constructed.
     */
    private long id;

    public InviterId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        return jsonObject;
    }

    public static InviterId parseFromJSON(JSONObject jsonObject) {
        long id = JSONHelper.takeLong("id", jsonObject);
        return new InviterId(id);
    }
}
