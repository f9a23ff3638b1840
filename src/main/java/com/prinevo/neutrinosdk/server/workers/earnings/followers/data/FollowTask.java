/*
 * Identifies a profile to follow by a numeric user id and a link string, and round-trips both
 * through JSON under the "userId" and "userLink" keys.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class FollowTask implements Serializable {
    /**
     * A shared placeholder whose id of -1 makes isEmpty() return true; it is one static instance,
     * so calling its setters changes it for every user of EMPTY.
     */
    public static final FollowTask EMPTY = new FollowTask(-1, "DUMMY_USER_NAME");

    private int userId;
    private String userLink;

    public FollowTask(int userId, String userLink) {
        this.userId = userId;
        this.userLink = userLink;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserLink() {
        return userLink;
    }

    public void setUserLink(String userLink) {
        this.userLink = userLink;
    }

    public boolean isEmpty() {
        // Emptiness depends only on the id: any negative id counts as empty whatever the link
        // holds, and 0 counts as not empty.
        return userId < 0;
    }

    @Override
    public String toString() {
        return "FollowTask{" +
                "userId=" + userId +
                ", userLink='" + userLink + '\'' +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject res = new JSONObject();
            res.put("userId", userId);
            res.put("userLink", userLink);
        return res;
    }

    public static FollowTask parseFromJSON(JSONObject json) {
        int userId = JSONHelper.takeInt("userId", json);
        String userLink = JSONHelper.takeString("userLink", json);
        return new FollowTask(userId, userLink);
    }
}
