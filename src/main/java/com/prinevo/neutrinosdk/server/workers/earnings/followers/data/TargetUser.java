/*
 * Wraps a single target user id and converts it to and from a JSON object with one "targetUserId"
 * key.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class TargetUser {
    private long targetUserId;

    public TargetUser(long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(long targetUserId) {
        this.targetUserId = targetUserId;
    }

    @Override
    public String toString() {
        return "TargetUser{" +
                "targetUserId=" + targetUserId +
                '}';
    }

    public static TargetUser parseFromJSON(JSONObject jsonObject) {
        // Read as a long, matching the long that toJSON writes, so ids beyond the int range come
        // through the round trip intact.
        long targetUserId = JSONHelper.takeLong("targetUserId", jsonObject);
        return new TargetUser(targetUserId);
    }

    public JSONObject toJSON() {
        JSONObject res = new JSONObject();
        res.put("targetUserId", targetUserId);
        return res;
    }
}
