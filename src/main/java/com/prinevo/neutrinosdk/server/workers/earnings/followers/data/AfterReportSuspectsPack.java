/*
 * Carries the outcome of reporting suspects: how many suspects remain, how many deceivers were
 * found, and the list of Deceiver entries. toJSON writes each Deceiver through its own toJSON into
 * a "deceivers" array, and parseFromJSON rebuilds the list in the same order with
 * Deceiver.parseFromJSON.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.data;

import com.prinevo.neutrinosdk.server.workers.top.data.Deceiver;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class AfterReportSuspectsPack implements Serializable {
    private int totalSuspectsRemains;
    /**
     * Stored as its own value and not taken from deceivers.size(); nothing in this class checks
     * that the two agree.
     */
    private int deceiversFound;
    private List<Deceiver> deceivers;

    public AfterReportSuspectsPack(int totalSuspectsRemains, int deceiversFound, List<Deceiver> deceivers) {
        this.totalSuspectsRemains = totalSuspectsRemains;
        this.deceiversFound = deceiversFound;
        this.deceivers = deceivers;
    }

    public int getTotalSuspectsRemains() {
        return totalSuspectsRemains;
    }

    public void setTotalSuspectsRemains(int totalSuspectsRemains) {
        this.totalSuspectsRemains = totalSuspectsRemains;
    }

    public int getDeceiversFound() {
        return deceiversFound;
    }

    public void setDeceiversFound(int deceiversFound) {
        this.deceiversFound = deceiversFound;
    }

    public List<Deceiver> getDeceivers() {
        return deceivers;
    }

    public void setDeceivers(List<Deceiver> deceivers) {
        this.deceivers = deceivers;
    }

    public JSONObject toJSON() {
        JSONObject res = new JSONObject();

        res.put("totalSuspectsRemains", totalSuspectsRemains);
        res.put("deceiversFound", deceiversFound);
        JSONArray deceiversArray = new JSONArray();
        // The list must be non-null; an empty list yields an empty array, which parseFromJSON
        // turns back into an empty list.
        for (Deceiver deceiver : deceivers) {
            deceiversArray.add(deceiver.toJSON());
        }
        res.put("deceivers", deceiversArray);

        return res;
    }

    public static AfterReportSuspectsPack parseFromJSON(JSONObject json) {
        int totalSuspectsRemains = JSONHelper.takeInt("totalSuspectsRemains", json);
        int deceiversFound = JSONHelper.takeInt("deceiversFound", json);
        JSONArray array = JSONHelper.takeJSONArray("deceivers", json);
        List<Deceiver> deceivers = new ArrayList<>(array.size());
        // The double cast lets the raw JSONArray be iterated as JSONObject elements; an element
        // that is not a JSONObject throws ClassCastException at this point.
        for (JSONObject arrayObj : (Iterable<JSONObject>) (Iterable) array) {
            Deceiver deceiver = Deceiver.parseFromJSON(arrayObj);
            deceivers.add(deceiver);
        }
        return new AfterReportSuspectsPack(totalSuspectsRemains, deceiversFound, deceivers);
    }

    @Override
    public String toString() {
        return "AfterReportSuspectsPack{" +
                "totalSuspectsRemains=" + totalSuspectsRemains +
                ", deceiversFound=" + deceiversFound +
                ", deceivers=" + deceivers +
                '}';
    }
}
