/*
 * Pairs a user id with the FollowerStatus found for it and round-trips the pair through JSON,
 * writing the status only as its ordinal.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class SuspectState implements Serializable {
    private long userId;
    private FollowerStatus status;

    public SuspectState(long userId, FollowerStatus status) {
        this.userId = userId;
        this.status = status;
    }

    public long getUserId() {
        return userId;
    }

    public FollowerStatus getStatus() {
        return status;
    }

    public JSONObject toJSON() {
        JSONObject res = new JSONObject();
        res.put("userId", userId);
        // Only the ordinal is written, so any UserData attached to the status is not serialized;
        // after parsing, the status is the shared constant with whatever data it already holds.
        res.put("status", status.ordinal());
        return res;
    }

    public static SuspectState parseFromJSON(JSONObject json) {
        long userId = JSONHelper.takeLong("userId", json);
        FollowerStatus status = FollowerStatus.values()[JSONHelper.takeInt("status", json)];
        return new SuspectState(userId, status);
    }

    @Override
    public String toString() {
        return "SuspectState{" +
                "userId=" + userId +
                ", status=" + status +
                '}';
    }
}
