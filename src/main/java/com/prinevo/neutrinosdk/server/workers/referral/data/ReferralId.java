/*
 * Wraps a single long id that is fixed by the constructor, since no setter exists, and converts it
 * to and from a JSONObject. toJSON and parseFromJSON share the key "id".
 */
package com.prinevo.neutrinosdk.server.workers.referral.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class ReferralId {

    private long id;

    public ReferralId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        return "ReferralId{" +
                "id=" + id +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        return jsonObject;
    }

    public static ReferralId parseFromJSON(JSONObject jsonObject) {
        long id = JSONHelper.takeLong("id", jsonObject);
        return new ReferralId(id);
    }
}
