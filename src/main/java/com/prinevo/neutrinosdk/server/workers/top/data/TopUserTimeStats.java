/*
 * Holds whether a user is in the top and how many seconds remain for it, and converts this to and
 * from JSON. toJSON and parseFromJSON use the same keys, isUserInTop and remainsToBeInTopSeconds,
 * so renaming one side breaks the round trip.
 */
package com.prinevo.neutrinosdk.server.workers.top.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class TopUserTimeStats implements Serializable {

    private boolean userInTop;
    /**
     * Kept as long, unlike the int totalBoughtSeconds in TopUserPurchaseStats, and read back with
     * takeLong to match.
     */
    private long remainsToBeInTopSeconds;

    public TopUserTimeStats() {
    }

    public TopUserTimeStats(boolean isUserInTop, long remainsToBeInTopSeconds) {
        this.userInTop = isUserInTop;
        this.remainsToBeInTopSeconds = remainsToBeInTopSeconds;
    }

    public boolean isUserInTop() {
        return userInTop;
    }

    public void setUserInTop(boolean userInTop) {
        this.userInTop = userInTop;
    }

    public long getRemainsToBeInTopSeconds() {
        return remainsToBeInTopSeconds;
    }

    public void setRemainsToBeInTopSeconds(long remainsToBeInTopSeconds) {
        this.remainsToBeInTopSeconds = remainsToBeInTopSeconds;
    }

    @Override
    public String toString() {
        return "TopUserTimeStats{" +
                "isUserInTop=" + userInTop +
                ", remainsToBeInTopSeconds=" + remainsToBeInTopSeconds +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject ret = new JSONObject();
        // The key is isUserInTop, not the field name userInTop, and parseFromJSON reads this same
        // key.
        ret.put("isUserInTop", userInTop);
        ret.put("remainsToBeInTopSeconds", remainsToBeInTopSeconds);
        return ret;
    }

    public static TopUserTimeStats parseFromJSON(JSONObject ob) {
        boolean isUserInTop = JSONHelper.takeBool("isUserInTop", ob);
        long remainsToBeInTopSeconds = JSONHelper.takeLong("remainsToBeInTopSeconds", ob);
        return new TopUserTimeStats(isUserInTop, remainsToBeInTopSeconds);
    }
}
