package com.prinevo.neutrinosdk.server.workers.top.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

/**
 * Paging cursor sent by GetDeceiversMethod under "lastDeceiverId".
 * JSON: {"id": long}, the same shape as LastId.
 */
public class DeceiverId {
    private long id;

    public DeceiverId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "DeceiverId{" +
                "id=" + id +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        return jsonObject;
    }

    public static DeceiverId parseFromJSON(JSONObject jsonObject) {
        long id = JSONHelper.takeLong("id", jsonObject);
        return new DeceiverId(id);
    }
}
