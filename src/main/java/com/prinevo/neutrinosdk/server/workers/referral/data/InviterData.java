/*
 * Groups what is held about an inviter: the referrals pack, aggregate stats and a list of rewards,
 * with JSON conversion both ways. The rewards list becomes a JSON array under "rewards", where
 * Reward's toJSON writes each element and Reward.parseFromJSON reads them back in array order.
 */
package com.prinevo.neutrinosdk.server.workers.referral.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Includes all information about inviter.
 */
public class InviterData implements Serializable {
    private ReferralsPack referralsPack;
    private InviterStats inviterStats;
    private List<Reward> rewards;

    /**
     * Leaves all three fields null, so toJSON must not be called until they are set.
     */
    public InviterData() {
    }

    public InviterData(ReferralsPack referralsPack, InviterStats inviterStats, List<Reward> rewards) {
        this.referralsPack = referralsPack;
        this.inviterStats = inviterStats;
        // The list is stored as given rather than copied, so the caller's later changes appear
        // here.
        this.rewards = rewards;
    }

    public ReferralsPack getReferralsPack() {
        return referralsPack;
    }

    public void setReferralsPack(ReferralsPack referralsPack) {
        this.referralsPack = referralsPack;
    }

    public InviterStats getInviterStats() {
        return inviterStats;
    }

    public void setInviterStats(InviterStats inviterStats) {
        this.inviterStats = inviterStats;
    }

    public List<Reward> getRewards() {
        return rewards;
    }

    public void setRewards(List<Reward> rewards) {
        this.rewards = rewards;
    }

    @Override
    public String toString() {
        return "InviterData{" +
                "referralsPack=" + referralsPack +
                ", inviterStats=" + inviterStats +
                ", rewards=" + rewards +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("referralsPack", referralsPack.toJSON());
        jsonObject.put("inviterStats", inviterStats.toJSON());
        JSONArray arrayOfRewards = new JSONArray();
        // An empty list produces an empty array, while a null list throws NullPointerException
        // when iterated.
        for (Reward rewardForReferral : rewards) {
            arrayOfRewards.add(rewardForReferral.toJSON());
        }
        jsonObject.put("rewards", arrayOfRewards);
        return jsonObject;
    }

    public static InviterData parseFromJSON(JSONObject jsonObject) {
        ReferralsPack referralsPack = ReferralsPack.parseFromJSON(JSONHelper.takeJSON("referralsPack", jsonObject));
        InviterStats inviterStats = InviterStats.parseFromJSON(JSONHelper.takeJSON("inviterStats", jsonObject));
        JSONArray arrayOfRewards = JSONHelper.takeJSONArray("rewards", jsonObject);
        // The list is sized to the array length so it does not regrow while being filled.
        List<Reward> rewards = new ArrayList<>(arrayOfRewards.size());
        // The raw cast treats every array element as a JSONObject, so an element of another type
        // throws ClassCastException when the loop reads it.
        for (JSONObject rewardForReferral : (Iterable<JSONObject>) (Iterable) arrayOfRewards) {
            rewards.add(Reward.parseFromJSON(rewardForReferral));
        }
        return new InviterData(referralsPack, inviterStats, rewards);
    }
}
