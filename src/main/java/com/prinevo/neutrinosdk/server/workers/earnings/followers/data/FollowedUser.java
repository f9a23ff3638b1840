/*
 * Records one followed user: the relation id, the FollowTask behind it, an avatar URL and a
 * penalty count, with conversion to and from JSON under matching keys. toJSON nests the task
 * through FollowTask.toJSON, and parseFromJSON reads it back with FollowTask.parseFromJSON.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class FollowedUser implements Serializable {
    private long relationId;
    private FollowTask followTask;
    private String avatarURL;
    private int penalties;

    public FollowedUser(long relationId, FollowTask followTask, String avatarURL, int penalties) {
        this.relationId = relationId;
        this.followTask = followTask;
        this.avatarURL = avatarURL;
        this.penalties = penalties;
    }

    public long getRelationId() {
        return relationId;
    }

    public void setRelationId(long relationId) {
        this.relationId = relationId;
    }

    public FollowTask getFollowTask() {
        return followTask;
    }

    public void setFollowTask(FollowTask followTask) {
        this.followTask = followTask;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public int getPenalties() {
        return penalties;
    }

    public void setPenalties(int penalties) {
        this.penalties = penalties;
    }

    @Override
    public String toString() {
        return "FollowedUser{" +
                "relationId=" + relationId +
                ", followTask=" + followTask +
                ", avatarURL='" + avatarURL + '\'' +
                ", penalties=" + penalties +
                '}';
    }

    /**
     * followTask must be non-null because its toJSON is called; the other fields are written as
     * they are, including a null avatarURL.
     */
    public JSONObject toJSON() {
        JSONObject res = new JSONObject();
            res.put("followTask", followTask.toJSON());
            res.put("relationId", relationId);
            res.put("avatarURL", avatarURL);
            res.put("penalties", penalties);
        return res;
    }

    public static FollowedUser parseFromJSON(JSONObject json) {
        FollowTask followTask = FollowTask.parseFromJSON((JSONObject) json.get("followTask"));
        long relationId = JSONHelper.takeLong("relationId", json);
        // Read straight from the map with a cast, so a missing avatarURL key yields null rather
        // than an error.
        String avatarURL = (String) json.get("avatarURL");
        // The cast unboxes through Integer, so a missing penalties key throws
        // NullPointerException, and a value stored as another number type, such as Long, throws
        // ClassCastException.
        int penalties = (int) json.get("penalties");
        return new FollowedUser(relationId, followTask, avatarURL, penalties);
    }
}
