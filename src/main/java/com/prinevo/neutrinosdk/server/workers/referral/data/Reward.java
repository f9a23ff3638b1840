/*
 * Holds one reward entry: an id, name and title, a needed referral-crystal count, crystal and
 * energy amounts for the inviter, and a rank. toJSON and parseFromJSON map every field to a key of
 * the same name, and parseFromJSON rebuilds the object through the full constructor. Adding a
 * field therefore means changing the constructor and both methods together. Only
 * energyRewardForInviter is fractional; it is written as a Double and read with takeDouble.
 */
package com.prinevo.neutrinosdk.server.workers.referral.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class Reward implements Serializable {

    private long id;
    private String name;
    private String title;
    private int needReferralCrystals;
    private int crystalsRewardForInviter;
    private double energyRewardForInviter;
    private int rank;


    /**
     * Leaves the numbers at 0 and the strings null; toJSON then writes name and title as null
     * values rather than failing.
     */
    public Reward() {
    }

    /**
     * Arguments go in the order id, name, title, needReferralCrystals, crystalsRewardForInviter,
     * energyRewardForInviter, rank, and parseFromJSON passes its locals by position. Swapping the
     * two int crystal arguments would still compile but exchange their values.
     */
    public Reward(long id, String name, String title, int needReferralCrystals, int crystalsRewardForInviter, double energyRewardForInviter, int rank) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.needReferralCrystals = needReferralCrystals;
        this.crystalsRewardForInviter = crystalsRewardForInviter;
        this.energyRewardForInviter = energyRewardForInviter;
        this.rank = rank;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNeedReferralCrystals() {
        return needReferralCrystals;
    }

    public void setNeedReferralCrystals(int needReferralCrystals) {
        this.needReferralCrystals = needReferralCrystals;
    }

    public int getCrystalsRewardForInviter() {
        return crystalsRewardForInviter;
    }

    public void setCrystalsRewardForInviter(int crystalsRewardForInviter) {
        this.crystalsRewardForInviter = crystalsRewardForInviter;
    }

    public double getEnergyRewardForInviter() {
        return energyRewardForInviter;
    }

    public void setEnergyRewardForInviter(double energyRewardForInviter) {
        this.energyRewardForInviter = energyRewardForInviter;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Every value here is a primitive or String, so no field is dereferenced and none can make
     * this method throw. For example, an energyRewardForInviter of 0.5 is stored as 0.5 and a rank
     * of 3 as 3.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("name", name);
        jsonObject.put("title", title);
        jsonObject.put("needReferralCrystals", needReferralCrystals);
        jsonObject.put("crystalsRewardForInviter", crystalsRewardForInviter);
        jsonObject.put("energyRewardForInviter", energyRewardForInviter);
        jsonObject.put("rank", rank);
        return jsonObject;
    }

    /**
     * Reads the same set of keys that toJSON writes. The order of the reads does not matter, since
     * each key is looked up by name.
     */
    public static Reward parseFromJSON(JSONObject jsonObject) {
        long id = JSONHelper.takeLong("id", jsonObject);
        String name = JSONHelper.takeString("name", jsonObject);
        String title = JSONHelper.takeString("title", jsonObject);
        int needReferralCrystals = JSONHelper.takeInt("needReferralCrystals", jsonObject);
        int crystalsRewardForInviter = JSONHelper.takeInt("crystalsRewardForInviter", jsonObject);
        double energyRewardForInviter = JSONHelper.takeDouble("energyRewardForInviter", jsonObject);
        int rank = JSONHelper.takeInt("rank", jsonObject);
        return new Reward(id, name, title, needReferralCrystals, crystalsRewardForInviter, energyRewardForInviter, rank);
    }

    @Override
    public String toString() {
        return "Reward{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", needReferralCrystals=" + needReferralCrystals +
                ", crystalsRewardForInviter=" + crystalsRewardForInviter +
                ", energyRewardForInviter=" + energyRewardForInviter +
                ", rank=" + rank +
                '}';
    }
}
