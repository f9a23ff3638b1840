/*
 * Holds an inviter's aggregate referral figures: five numbers that round-trip through JSON under
 * keys matching their field names. Four are ints, but energy is a double read with takeDouble, so
 * fractional energy totals survive the round trip.
 */
package com.prinevo.neutrinosdk.server.workers.referral.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * Inviter will have this general total referral data.
 */
public class InviterStats implements Serializable {
    /**
     * total referrals the inviter has
     */
    private int totalReferrals;
    /**
     * total rewards consumed by inviter
     */
    private int totalRewards;
    /**
     * total crystals the inviter got
     */
    private int totalGotCrystals;
    /**
     * total energy the inviter got
     */
    private double totalEnergy;
    /**
     * total active referrals
     */
    private int totalActiveReferrals;

    /**
     * Leaves every total at zero until the setters are called.
     */
    public InviterStats() {
    }

    /**
     * The argument order is totalReferrals, totalRewards, totalGotCrystals, totalEnergy,
     * totalActiveReferrals, and parseFromJSON depends on it. Swapping two int arguments still
     * compiles.
     */
    public InviterStats(int totalReferrals, int totalRewards, int totalGotCrystals, double totalEnergy, int totalActiveReferrals) {
        this.totalReferrals = totalReferrals;
        this.totalRewards = totalRewards;
        this.totalGotCrystals = totalGotCrystals;
        this.totalEnergy = totalEnergy;
        this.totalActiveReferrals = totalActiveReferrals;
    }


    /**
     * Each setter replaces one total without checks, so negative values are accepted.
     */
    public void setTotalReferrals(int totalReferrals) {
        this.totalReferrals = totalReferrals;
    }

    public void setTotalRewards(int totalRewards) {
        this.totalRewards = totalRewards;
    }

    public void setTotalGotCrystals(int totalGotCrystals) {
        this.totalGotCrystals = totalGotCrystals;
    }

    public void setTotalEnergy(double totalEnergy) {
        this.totalEnergy = totalEnergy;
    }

    public void setTotalActiveReferrals(int totalActiveReferrals) {
        this.totalActiveReferrals = totalActiveReferrals;
    }

    public int getTotalReferrals() {

        return totalReferrals;
    }

    public int getTotalRewards() {
        return totalRewards;
    }

    public int getTotalGotCrystals() {
        return totalGotCrystals;
    }

    public double getTotalEnergy() {
        return totalEnergy;
    }

    public int getTotalActiveReferrals() {
        return totalActiveReferrals;
    }

    @Override
    public String toString() {
        return "InviterStats{" +
                "totalReferrals=" + totalReferrals +
                ", totalRewards=" + totalRewards +
                ", totalGotCrystals=" + totalGotCrystals +
                ", totalEnergy=" + totalEnergy +
                ", totalActiveReferrals=" + totalActiveReferrals +
                '}';
    }

    /**
     * The keys match the field names exactly, and parseFromJSON reads the same five keys, so a key
     * renamed here must be renamed there too.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("totalReferrals", totalReferrals);
        jsonObject.put("totalRewards", totalRewards);
        jsonObject.put("totalGotCrystals", totalGotCrystals);
        jsonObject.put("totalEnergy", totalEnergy);
        jsonObject.put("totalActiveReferrals", totalActiveReferrals);
        return jsonObject;
    }

    /**
     * For example,
     * {"totalReferrals":3,"totalRewards":1,"totalGotCrystals":50,"totalEnergy":2.5,"totalActiveReferrals":2}
     * yields stats with 3 referrals, 1 reward, 50 crystals, 2.5 energy and 2 active referrals.
     */
    public static InviterStats parseFromJSON(JSONObject jsonObject) {
        int totalReferrals = JSONHelper.takeInt("totalReferrals", jsonObject);
        int totalRewards = JSONHelper.takeInt("totalRewards", jsonObject);
        int totalGotCrystals = JSONHelper.takeInt("totalGotCrystals", jsonObject);
        // Energy is the only value read as a double, to match its field type.
        double totalEnergy = JSONHelper.takeDouble("totalEnergy", jsonObject);
        int totalActiveReferrals = JSONHelper.takeInt("totalActiveReferrals", jsonObject);
        return new InviterStats(totalReferrals, totalRewards, totalGotCrystals, totalEnergy, totalActiveReferrals);
    }
}
