/*
 * Groups a page of Referral records with hasNext and hasPrevious flags, and converts the whole
 * page to and from a JSONObject. Each element is serialized and parsed by Referral.toJSON and
 * Referral.parseFromJSON in list order. The pack's JSON is therefore an array of the same objects
 * Referral produces, plus two booleans.
 */
package com.prinevo.neutrinosdk.server.workers.referral.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class ReferralsPack implements Serializable {

    private List<Referral> referrals;
    private boolean hasNext;
    private boolean hasPrevious;

    /**
     * Leaves referrals null, so a list must be set before toJSON, which iterates it.
     */
    public ReferralsPack() {
    }

    public ReferralsPack(List<Referral> referrals, boolean hasNext, boolean hasPrevious) {
        this.referrals = referrals;
        this.hasNext = hasNext;
        this.hasPrevious = hasPrevious;
    }

    public List<Referral> getReferrals() {
        return referrals;
    }

    public void setReferrals(List<Referral> referrals) {
        this.referrals = referrals;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public boolean isHasPrevious() {
        return hasPrevious;
    }

    public void setHasPrevious(boolean hasPrevious) {
        this.hasPrevious = hasPrevious;
    }

    @Override
    public String toString() {
        return "ReferralsPack{" +
                "referrals=" + referrals +
                ", hasNext=" + hasNext +
                ", hasPrevious=" + hasPrevious +
                '}';
    }

    /**
     * Converts elements in list order, so index 0 of the list becomes index 0 of the "referrals"
     * array. An empty list gives an empty array.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        JSONArray referralsArray = new JSONArray();
        for (Referral referral : referrals) {
            referralsArray.add(referral.toJSON());
        }
        jsonObject.put("referrals", referralsArray);
        jsonObject.put("hasNext", hasNext);
        jsonObject.put("hasPrevious", hasPrevious);
        return jsonObject;
    }

    public static ReferralsPack parseFromJSON(JSONObject jsonObject) {
        JSONArray referralsArray = JSONHelper.takeJSONArray("referrals", jsonObject);
        // Presizes the list to the array length; for example, 20 entries reserve room for 20
        // without regrowth.
        List<Referral> referrals = new ArrayList<>(referralsArray.size());
        for (Object object : referralsArray) {
            // Each array element must be a JSONObject; any other value makes this cast throw
            // ClassCastException.
            JSONObject referralObject = (JSONObject) object;
            referrals.add(Referral.parseFromJSON(referralObject));
        }
        boolean hasNext = JSONHelper.takeBool("hasNext", jsonObject);
        boolean hasPrevious = JSONHelper.takeBool("hasPrevious", jsonObject);
        return new ReferralsPack(referrals, hasNext, hasPrevious);
    }
}
