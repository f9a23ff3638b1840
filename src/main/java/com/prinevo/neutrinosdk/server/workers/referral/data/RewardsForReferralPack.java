/*
 * Bundles a list of ConsumedReward entries and a list of RewardForReferral entries, and converts
 * them to and from a JSONObject holding one array for each. Elements are delegated to their own
 * toJSON and parseFromJSON, keeping list order. The second list is held in the field furtherReward
 * but travels under the plural key "furtherRewards". Both methods use that same key, so renaming
 * either side means changing both methods.
 */
package com.prinevo.neutrinosdk.server.workers.referral.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class RewardsForReferralPack implements Serializable {

    private List<ConsumedReward> consumedRewards;
    private List<RewardForReferral> furtherReward;

    public RewardsForReferralPack(List<ConsumedReward> consumedRewards, List<RewardForReferral> furtherReward) {
        this.consumedRewards = consumedRewards;
        this.furtherReward = furtherReward;
    }

    public List<ConsumedReward> getConsumedRewards() {
        return consumedRewards;
    }

    public void setConsumedRewards(List<ConsumedReward> consumedRewards) {
        this.consumedRewards = consumedRewards;
    }

    public List<RewardForReferral> getFurtherReward() {
        return furtherReward;
    }

    public void setFurtherReward(List<RewardForReferral> furtherReward) {
        this.furtherReward = furtherReward;
    }

    @Override
    public String toString() {
        return "RewardsForReferralPack{" +
                "consumedRewards=" + consumedRewards +
                ", furtherReward=" + furtherReward +
                '}';
    }

    /**
     * Both lists must be non-null, since each is iterated; empty lists produce empty arrays.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        JSONArray consumedRewardsArray = new JSONArray();
        for (ConsumedReward consumedReward : consumedRewards)
            consumedRewardsArray.add(consumedReward.toJSON());

        JSONArray furtherRewardsArray = new JSONArray();
        for (RewardForReferral rewardForReferral : furtherReward)
            furtherRewardsArray.add(rewardForReferral.toJSON());

        jsonObject.put("consumedRewards", consumedRewardsArray);
        // The key is plural, unlike the field name, and must match the key parseFromJSON reads.
        jsonObject.put("furtherRewards", furtherRewardsArray);
        return jsonObject;
    }

    public static RewardsForReferralPack parseFromJSON(JSONObject jsonObject) {
        JSONArray consumedRewardsArray = JSONHelper.takeJSONArray("consumedRewards", jsonObject);
        JSONArray furtherRewardsArray = JSONHelper.takeJSONArray("furtherRewards", jsonObject);
        // Each list is presized to its array's length; for example, 3 consumed entries reserve 3
        // slots.
        List<ConsumedReward> consumedRewards = new ArrayList<>(consumedRewardsArray.size());
        List<RewardForReferral> furtherReward = new ArrayList<>(furtherRewardsArray.size());
        // Every element of both arrays must be a JSONObject, or the cast throws
        // ClassCastException.
        for (Object object : consumedRewardsArray)
            consumedRewards.add(ConsumedReward.parseFromJSON((JSONObject) object));
        for (Object object : furtherRewardsArray)
            furtherReward.add(RewardForReferral.parseFromJSON((JSONObject) object));
        return new RewardsForReferralPack(consumedRewards, furtherReward);
    }
}
