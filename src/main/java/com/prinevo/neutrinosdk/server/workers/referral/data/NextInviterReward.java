/*
 * Tells whether another inviter reward is available and, if so, which one. The reward appears in
 * the JSON only when the flag is true.
 */
package com.prinevo.neutrinosdk.server.workers.referral.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class NextInviterReward implements Serializable {

    private boolean hasNextReward;
    private RewardForReferral rewardForReferral;

    /**
     * An instance built this way reports no next reward and has a null reward.
     */
    public NextInviterReward() {
        this.hasNextReward = false;
    }

    public NextInviterReward(boolean hasNextReward, RewardForReferral rewardForReferral) {
        this.hasNextReward = hasNextReward;
        this.rewardForReferral = rewardForReferral;
    }

    public boolean isHasNextReward() {
        return hasNextReward;
    }

    public RewardForReferral getRewardForReferral() {
        return rewardForReferral;
    }

    @Override
    public String toString() {
        return "NextInviterReward{" +
                "hasNextReward=" + hasNextReward +
                ", rewardForReferral=" + rewardForReferral +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("hasNextReward", hasNextReward);
        // Skipping the reward when the flag is false keeps toJSON from calling toJSON on a null
        // reward. For example, new NextInviterReward() serializes to {"hasNextReward":false}.
        if (hasNextReward) {
            jsonObject.put("rewardForReferral", rewardForReferral.toJSON());
        }
        return jsonObject;
    }

    public static NextInviterReward parseFromJSON(JSONObject jsonObject) {
        boolean hasNextReward = JSONHelper.takeBool("hasNextReward", jsonObject);
        // The flag decides whether "rewardForReferral" is read at all, so a reply with false needs
        // no reward key and yields a null reward.
        RewardForReferral rewardForReferral = hasNextReward ? RewardForReferral.parseFromJSON(JSONHelper.takeJSON("rewardForReferral", jsonObject)) : null;
        return new NextInviterReward(hasNextReward, rewardForReferral);
    }
}
