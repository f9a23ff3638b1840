package com.prinevo.neutrinosdk.server.workers.top.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * A user in the top list. isFollowedByOwner comes from the backend and is then merged with the
 * app's own record of follows.
 * JSON: {"id": int, "userShortLink": string, "avatarURL": string, "topUserSettings": TopUserSettings,
 * "remainsToBeInTopSeconds": long, "followStats": TopUserFollowStats, "isFollowedByOwner": boolean}
 */
public class TopUser implements Serializable {

    private int id;
    private String userShortLink;
    private String avatarURL;
    private TopUserSettings topUserSettings;
    private long remainsToBeInTopSeconds;
    private TopUserFollowStats followStats;
    private boolean followedByOwner;

    public TopUser(int id, String userShortLink, String avatarURL, TopUserSettings topUserSettings,
                   long remainsToBeInTopSeconds, TopUserFollowStats followStats, boolean followedByOwner) {
        this.id = id;
        this.userShortLink = userShortLink;
        this.avatarURL = avatarURL;
        this.topUserSettings = topUserSettings;
        this.remainsToBeInTopSeconds = remainsToBeInTopSeconds;
        this.followStats = followStats;
        this.followedByOwner = followedByOwner;
    }

    public int getId() {
        return id;
    }

    public String getUserShortLink() {
        return userShortLink;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public TopUserSettings getTopUserSettings() {
        return topUserSettings;
    }

    public long getRemainsToBeInTopSeconds() {
        return remainsToBeInTopSeconds;
    }

    public TopUserFollowStats getFollowStats() {
        return followStats;
    }

    public boolean isFollowedByOwner() {
        return followedByOwner;
    }

    /**
     * Two names for one setter: Kotlin's "isFollowedByOwner = x" calls this one.
     */
    public void setFollowedByOwner(boolean followedByOwner) {
        this.followedByOwner = followedByOwner;
    }

    public void setIsFollowedByOwner(boolean followedByOwner) {
        this.followedByOwner = followedByOwner;
    }

    @Override
    public String toString() {
        return "TopUser{" +
                "id=" + id +
                ", userShortLink='" + userShortLink + '\'' +
                ", avatarURL='" + avatarURL + '\'' +
                ", topUserSettings=" + topUserSettings +
                ", remainsToBeInTopSeconds=" + remainsToBeInTopSeconds +
                ", followStats=" + followStats +
                ", followedByOwner=" + followedByOwner +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject ret = new JSONObject();
        ret.put("id", id);
        ret.put("userShortLink", userShortLink);
        ret.put("avatarURL", avatarURL);
        ret.put("topUserSettings", topUserSettings.toJSON());
        ret.put("remainsToBeInTopSeconds", remainsToBeInTopSeconds);
        ret.put("followStats", followStats.toJSON());
        ret.put("isFollowedByOwner", followedByOwner);
        return ret;
    }

    public static TopUser parseFromJSON(JSONObject ob) {
        int id = JSONHelper.takeInt("id", ob);
        String userShortLink = JSONHelper.takeString("userShortLink", ob);
        String avatarURL = JSONHelper.takeString("avatarURL", ob);
        TopUserSettings topUserSettings = TopUserSettings.parseFromJSON(JSONHelper.takeJSON("topUserSettings", ob));
        long remainsToBeInTopSeconds = JSONHelper.takeLong("remainsToBeInTopSeconds", ob);
        TopUserFollowStats followStats = TopUserFollowStats.parseFromJSON(JSONHelper.takeJSON("followStats", ob));
        boolean followedByOwner = JSONHelper.takeBool("isFollowedByOwner", ob);
        return new TopUser(id, userShortLink, avatarURL, topUserSettings, remainsToBeInTopSeconds, followStats,
                followedByOwner);
    }
}
