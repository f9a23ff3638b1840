package com.prinevo.neutrinosdk.server.workers.top.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * Followers a top user got while in the top: in the current stay and in all.
 * JSON: {"gotFollowersForCurrentSession": int, "totalGotFollowers": int}
 */
public class TopUserFollowStats implements Serializable {

    private int gotFollowersForCurrentSession;
    private int totalGotFollowers;

    public TopUserFollowStats(int gotFollowersForCurrentSession, int totalGotFollowers) {
        this.gotFollowersForCurrentSession = gotFollowersForCurrentSession;
        this.totalGotFollowers = totalGotFollowers;
    }

    public int getGotFollowersForCurrentSession() {
        return gotFollowersForCurrentSession;
    }

    public int getTotalGotFollowers() {
        return totalGotFollowers;
    }

    @Override
    public String toString() {
        return "TopUserFollowStats{" +
                "gotFollowersForCurrentSession=" + gotFollowersForCurrentSession +
                ", totalGotFollowers=" + totalGotFollowers +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject ret = new JSONObject();
        ret.put("gotFollowersForCurrentSession", gotFollowersForCurrentSession);
        ret.put("totalGotFollowers", totalGotFollowers);
        return ret;
    }

    public static TopUserFollowStats parseFromJSON(JSONObject ob) {
        int gotFollowersForCurrentSession = JSONHelper.takeInt("gotFollowersForCurrentSession", ob);
        int totalGotFollowers = JSONHelper.takeInt("totalGotFollowers", ob);
        return new TopUserFollowStats(gotFollowersForCurrentSession, totalGotFollowers);
    }
}
