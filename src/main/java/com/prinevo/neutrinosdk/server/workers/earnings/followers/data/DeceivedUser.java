/*
 * Describes one user tied to a relation id, with the FollowTask that relation was made for, an
 * avatar URL, an energy value and a display name. It converts to and from JSON: the follow task is
 * nested as its own object under "followTask" and handled by FollowTask's toJSON and
 * parseFromJSON, while the other four fields are flat keys.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class DeceivedUser implements Serializable{
    private long relationId;
    private FollowTask followTask;
    private String avatarURL;
    private double energy;
    private String name;

    /**
     * Leaves followTask null, so toJSON cannot be called until setFollowTask has supplied one.
     */
    public DeceivedUser() {
    }

    public DeceivedUser(long relationId, FollowTask followTask, String avatarURL, double energy, String name) {
        this.relationId = relationId;
        this.followTask = followTask;
        this.avatarURL = avatarURL;
        this.energy = energy;
        this.name = name;
    }

    public long getRelationId() {
        return relationId;
    }

    public void setRelationId(long relationId) {
        this.relationId = relationId;
    }

    public void setEnergy(double energy) {
        this.energy = energy;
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

    public double getEnergy() {
        return energy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "DeceivedUser{" +
                "relationId=" + relationId +
                ", followTask=" + followTask +
                ", avatarURL='" + avatarURL + '\'' +
                ", energy=" + energy +
                ", name='" + name + '\'' +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject res = new JSONObject();
            res.put("followTask", followTask.toJSON());
            res.put("relationId", relationId);
            res.put("avatarURL", avatarURL);
            // Energy is a double, so parseFromJSON reads it back with takeDouble rather than an
            // integer reader.
            res.put("energy", energy);
            res.put("name", name);
        return res;
    }

    /**
     * Reads the five keys that toJSON writes, fetching each value by its key, and parses the
     * nested follow task first.
     */
    public static DeceivedUser parseFromJSON(JSONObject json) {
        FollowTask followTask = FollowTask.parseFromJSON(
                JSONHelper.takeJSON("followTask", json));
        long relationId = JSONHelper.takeLong("relationId", json);
        String avatarURL = JSONHelper.takeString("avatarURL", json);
        double energy = JSONHelper.takeDouble("energy", json);
        String name = JSONHelper.takeString("name", json);
        return new DeceivedUser(relationId, followTask, avatarURL, energy, name);
    }
}
