/*
 * Groups Suspect entries into one JSON object with a "suspects" array, writing and reading each
 * entry through Suspect's toJSON and parseFromJSON while keeping list order.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class SuspectsPack {
    private List<Suspect> suspects;

    public SuspectsPack(List<Suspect> suspects) {
        this.suspects = suspects;
    }

    /**
     * Leaves suspects null, so toJSON throws NullPointerException until setSuspects supplies a
     * list.
     */
    public SuspectsPack() {
    }

    public List<Suspect> getSuspects() {
        return suspects;
    }

    public void setSuspects(List<Suspect> suspects) {
        this.suspects = suspects;
    }

    @Override
    public String toString() {
        return "SuspiciousFollowersPack{" +
                "suspects=" + suspects +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject res = new JSONObject();
        JSONArray susArray = new JSONArray();
        for (Suspect suspect : suspects) {
            susArray.add(suspect.toJSON());
        }
        res.put("suspects", susArray);
        return res;
    }

    public static SuspectsPack parseFromJSON(JSONObject json) {
        JSONArray susArray = JSONHelper.takeJSONArray("suspects", json);
        List<Suspect> suspects = new ArrayList<>(susArray.size());
        // The raw array is cast element by element to JSONObject: a non-object element throws
        // ClassCastException, and an empty array gives an empty list.
        for (JSONObject susRes : (Iterable<JSONObject>) (Iterable) susArray) {
            Suspect suspect = Suspect.parseFromJSON(susRes);
            suspects.add(suspect);
        }
        return new SuspectsPack(suspects);
    }
}
