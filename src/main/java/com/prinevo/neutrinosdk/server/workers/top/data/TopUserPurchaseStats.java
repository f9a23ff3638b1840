/*
 * Holds a user's total bought seconds and a list of recent purchases, and converts both to and
 * from a JSON object. toJSON writes the count and turns each TopPurchaseData into JSON through
 * toJSONArray. parseFromJSON reads the same two keys and rebuilds the list through
 * parseLastPurchases, so the key names in both directions must stay equal for a round trip.
 */
package com.prinevo.neutrinosdk.server.workers.top.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class TopUserPurchaseStats implements Serializable {

    private int totalBoughtSeconds;
    /**
     * The no-arg constructor leaves this null. toJSON iterates it, so it must be set first or
     * toJSON throws NullPointerException.
     */
    private List<TopPurchaseData> lastPurchases;

    public TopUserPurchaseStats() {
    }

    public TopUserPurchaseStats(int totalBoughtSeconds,
                                List<TopPurchaseData> lastPurchases) {
        this.totalBoughtSeconds = totalBoughtSeconds;
        this.lastPurchases = lastPurchases;
    }

    public int getTotalBoughtSeconds() {
        return totalBoughtSeconds;
    }

    public void setTotalBoughtSeconds(int totalBoughtSeconds) {
        this.totalBoughtSeconds = totalBoughtSeconds;
    }

    public List<TopPurchaseData> getLastPurchases() {
        return lastPurchases;
    }

    public void setLastPurchases(List<TopPurchaseData> lastPurchases) {
        this.lastPurchases = lastPurchases;
    }

    @Override
    public String toString() {
        return "TopUserPurchaseStats{" +
                "totalBoughtSeconds=" + totalBoughtSeconds +
                ", lastPurchases=" + lastPurchases +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject ret = new JSONObject();
        ret.put("totalBoughtSeconds", totalBoughtSeconds);
        ret.put("lastPurchases", toJSONArray(lastPurchases));
        return ret;
    }

    public static TopUserPurchaseStats parseFromJSON(JSONObject ob) {
        int totalBoughtSeconds = JSONHelper.takeInt("totalBoughtSeconds", ob);
        List<TopPurchaseData> lastPurchases = parseLastPurchases(JSONHelper.takeJSONArray("lastPurchases", ob));
        return new TopUserPurchaseStats(totalBoughtSeconds, lastPurchases);
    }

    private static List<TopPurchaseData> parseLastPurchases(JSONArray jsonArray) {
        List<TopPurchaseData> ret = new ArrayList<>();
        // The cast through raw Iterable lets the JSONArray's Object elements be read as
        // JSONObject. Each element is cast as it is taken, so a non-object entry such as a number
        // throws ClassCastException. An empty array gives an empty list, not null.
        for (JSONObject jsonObject : (Iterable<JSONObject>) (Iterable) jsonArray) {
            ret.add(TopPurchaseData.parseFromJSON(jsonObject));
        }
        return ret;
    }

    private static JSONArray toJSONArray(List<TopPurchaseData> list) {
        JSONArray jsonArray = new JSONArray();
        for (TopPurchaseData i : list) {
            jsonArray.add(i.toJSON());
        }
        return jsonArray;
    }
}
