/*
 * Holds one suspected follower as a numeric id and a profile URL, converting both to and from JSON
 * under the "id" and "userURL" keys.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class Suspect implements Serializable {
    private long id;
    private String userURL;

    /**
     * Leaves id at 0 and userURL null until the setters are called; toJSON writes those defaults
     * as they are.
     */
    public Suspect() {
    }

    public Suspect(long id, String userURL) {
        this.id = id;
        this.userURL = userURL;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserURL() {
        return userURL;
    }

    public void setUserURL(String userURL) {
        this.userURL = userURL;
    }

    @Override
    public String toString() {
        return "SuspiciousFollower{" +
                "id=" + id +
                ", userURL='" + userURL + '\'' +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject res = new JSONObject();
            res.put("id", id);
            res.put("userURL", userURL);
        return res;
    }

    /**
     * Reads the same two keys that toJSON writes, so a Suspect comes through a round trip with its
     * id and URL unchanged.
     */
    public static Suspect parseFromJSON(JSONObject json) {
        long id = JSONHelper.takeLong("id", json);
        String userURL = JSONHelper.takeString("userURL", json);
        return new Suspect(id, userURL);
    }
}
