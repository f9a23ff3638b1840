/*
 * Groups SuspectState entries so they can be sent as one JSON object with a "suspectStates" array.
 * Each entry goes through SuspectState's own toJSON and parseFromJSON, and list order is kept in
 * both directions.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class SuspectStatePack implements Serializable {
    private List<SuspectState> suspectStates;

    /**
     * Leaves suspectStates null, so setSuspectStates must be called before toJSON, which iterates
     * the list.
     */
    public SuspectStatePack() {
    }

    public SuspectStatePack(List<SuspectState> suspectStates) {
        this.suspectStates = suspectStates;
    }

    public List<SuspectState> getSuspectStates() {
        return suspectStates;
    }

    public void setSuspectStates(List<SuspectState> suspectStates) {
        this.suspectStates = suspectStates;
    }

    public JSONObject toJSON() {
        JSONObject res = new JSONObject();
        JSONArray suspectStatesPack = new JSONArray();
        for (SuspectState suspectState : suspectStates) {
            suspectStatesPack.add(suspectState.toJSON());
        }
        res.put("suspectStates", suspectStatesPack);
        return res;
    }

    public static SuspectStatePack parseFromJSON(JSONObject json) {
        JSONArray suspectStates = JSONHelper.takeJSONArray("suspectStates", json);
        // The list is sized to the array up front; an empty array gives an empty, non-null list.
        List<SuspectState> parsedStates = new ArrayList<>(suspectStates.size());
        // Each element is cast to JSONObject, so a non-object element throws ClassCastException.
        for (JSONObject suspectState : (Iterable<JSONObject>) (Iterable) suspectStates) {
            parsedStates.add(SuspectState.parseFromJSON(suspectState));
        }

        return new SuspectStatePack(parsedStates);
    }

    @Override
    public String toString() {
        return "SuspectStatePack{" +
                "suspectStates=" + suspectStates +
                '}';
    }
}
