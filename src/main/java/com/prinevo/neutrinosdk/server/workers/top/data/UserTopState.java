/*
 * Groups a user's time, follow and purchase stats with a flag for having been in the top, and
 * converts the whole group to and from one JSON object. parseFromJSON takes each nested object by
 * key, hands it to that class's own parser, then builds the state with the four-argument
 * constructor. toJSON nests each part's own toJSON output under the same keys.
 */
package com.prinevo.neutrinosdk.server.workers.top.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class UserTopState implements Serializable {

    private TopUserTimeStats timeStats;
    private TopUserFollowStats followStats;
    private TopUserPurchaseStats purchaseStats;
    /**
     * Defaults to false in the no-arg and two-argument constructors.
     */
    private boolean isUserWasInTop;

    public UserTopState() {
    }

    /**
     * Leaves purchaseStats null and isUserWasInTop false.
     */
    public UserTopState(TopUserTimeStats timeStats, TopUserFollowStats followStats) {
        this.timeStats = timeStats;
        this.followStats = followStats;
    }

    public UserTopState(TopUserTimeStats timeStats, TopUserFollowStats followStats, TopUserPurchaseStats purchaseStats,
                        boolean isUserWasInTop) {
        this.timeStats = timeStats;
        this.followStats = followStats;
        this.purchaseStats = purchaseStats;
        this.isUserWasInTop = isUserWasInTop;
    }

    /**
     * Leaves purchaseStats null, so setPurchaseStats must be called before toJSON.
     */
    public UserTopState(TopUserTimeStats timeStats, TopUserFollowStats followStats, boolean isUserWasInTop) {
        this.timeStats = timeStats;
        this.followStats = followStats;
        this.isUserWasInTop = isUserWasInTop;
    }

    public TopUserFollowStats getFollowStats() {
        return followStats;
    }

    public void setFollowStats(TopUserFollowStats followStats) {
        this.followStats = followStats;
    }

    public TopUserPurchaseStats getPurchaseStats() {
        return purchaseStats;
    }

    public void setPurchaseStats(TopUserPurchaseStats purchaseStats) {
        this.purchaseStats = purchaseStats;
    }

    public TopUserTimeStats getTimeStats() {
        return timeStats;
    }

    public void setTimeStats(TopUserTimeStats timeStats) {
        this.timeStats = timeStats;
    }

    public boolean isUserWasInTop() {
        return isUserWasInTop;
    }

    public void setUserWasInTop(boolean userWasInTop) {
        isUserWasInTop = userWasInTop;
    }

    /**
     * Passes all four values to the four-argument constructor, so every field is set from the
     * response rather than left at its default.
     */
    public static UserTopState parseFromJSON(JSONObject object) {
        TopUserTimeStats timeStats = TopUserTimeStats.parseFromJSON(JSONHelper.takeJSON("timeStats", object));
        TopUserFollowStats followStats = TopUserFollowStats.parseFromJSON(JSONHelper.takeJSON("followStats", object));
        TopUserPurchaseStats purchaseStats = TopUserPurchaseStats.parseFromJSON(JSONHelper.takeJSON("purchaseStats",
                object));
        boolean isUserWasInTop = JSONHelper.takeBool("isUserWasInTop", object);
        return new UserTopState(timeStats, followStats, purchaseStats, isUserWasInTop);
    }

    @Override
    public String toString() {
        return "UserTopState{" +
                "timeStats=" + timeStats +
                ", followStats=" + followStats +
                ", purchaseStats=" + purchaseStats +
                ", isUserWasInTop=" + isUserWasInTop +
                '}';
    }

    public JSONObject toJSON() {
        // Each of the three stats objects is dereferenced here. A state built by the no-arg
        // constructor, or by one that skips a part, throws NullPointerException until that part is
        // set.
        JSONObject object = new JSONObject();
        object.put("timeStats", timeStats.toJSON());
        object.put("followStats", followStats.toJSON());
        object.put("purchaseStats", purchaseStats.toJSON());
        object.put("isUserWasInTop", isUserWasInTop);
        return object;
    }
}
