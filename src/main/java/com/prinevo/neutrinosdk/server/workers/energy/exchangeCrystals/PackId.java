/*
 * Wraps the numeric id of a pack so it can be sent as a request parameter. toJSON and
 * parseFromJSON both use the single "packId" key, so a value written by one reads back through the
 * other.
 */
package com.prinevo.neutrinosdk.server.workers.energy.exchangeCrystals;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class PackId {
    private long packId;

    public PackId(long packId) {
        this.packId = packId;
    }

    public long getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    /**
     * Builds a new object on each call, e.g. new PackId(7).toJSON() gives {"packId":7}.
     */
    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        object.put("packId", packId);
        return object;
    }

    public static PackId parseFromJSON(JSONObject jsonObject) {
        long takeLong = JSONHelper.takeLong("packId", jsonObject);
        return new PackId(takeLong);
    }

    @Override
    public String toString() {
        return "CrystalsAmount{" +
                "packId=" + packId +
                '}';
    }
}
