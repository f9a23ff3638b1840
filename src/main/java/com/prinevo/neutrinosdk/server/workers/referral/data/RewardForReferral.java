/*
 * Pairs a Reward with a canBeConsumed flag and converts the pair to and from a JSONObject. The
 * Reward's own JSON is nested under "reward", so Reward.toJSON and Reward.parseFromJSON define
 * that part of the format.
 */
package com.prinevo.neutrinosdk.server.workers.referral.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class RewardForReferral implements Serializable {

    private Reward reward;
    private boolean canBeConsumed;

    /**
     * This is the only constructor, so every instance starts with both values given. reward must
     * be non-null before toJSON, which calls reward.toJSON().
     */
    public RewardForReferral(Reward reward, boolean canBeConsumed) {
        this.reward = reward;
        this.canBeConsumed = canBeConsumed;
    }

    public Reward getReward() {
        return reward;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public boolean isCanBeConsumed() {
        return canBeConsumed;
    }

    public void setCanBeConsumed(boolean canBeConsumed) {
        this.canBeConsumed = canBeConsumed;
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("reward", reward.toJSON());
        jsonObject.put("canBeConsumed", canBeConsumed);
        return jsonObject;
    }

    public static RewardForReferral parseFromJSON(JSONObject jsonObject) {
        // The nested object goes to Reward.parseFromJSON, mirroring the nested call in toJSON.
        Reward reward = Reward.parseFromJSON(JSONHelper.takeJSON("reward", jsonObject));
        boolean canBeConsumed = JSONHelper.takeBool("canBeConsumed", jsonObject);
        return new RewardForReferral(reward, canBeConsumed);
    }

    @Override
    public String toString() {
        return "RewardForReferral{" +
                "reward=" + reward +
                ", canBeConsumed=" + canBeConsumed +
                '}';
    }
}
