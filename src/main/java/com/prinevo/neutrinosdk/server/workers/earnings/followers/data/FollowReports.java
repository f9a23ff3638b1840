/*
 * Wraps a list of FollowReport entries so they can be sent as one JSON object holding a "reports"
 * array. Each element is produced and read, in list order, by FollowReport's own toJSON and
 * parseFromJSON.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class FollowReports {
    private List<FollowReport> reports;

    public FollowReports(List<FollowReport> reports) {
        this.reports = reports;
    }

    public List<FollowReport> getReports() {
        return reports;
    }

    public void setReports(List<FollowReport> reports) {
        this.reports = reports;
    }

    @Override
    public String toString() {
        return "EnsureFollowReport{" +
                "reports=" + reports +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject res = new JSONObject();
        JSONArray reportsPack = new JSONArray();
        // reports must be non-null; an empty list gives an empty array.
        for (FollowReport report : reports) {
            reportsPack.add(report.toJSON());
        }
        res.put("reports", reportsPack);
        return res;
    }

    public static FollowReports parseFromJSON(JSONObject json) {
        JSONArray reportsPack = JSONHelper.takeJSONArray("reports", json);
        List<FollowReport> reports = new ArrayList<>();
        // Each element is cast to JSONObject, so any other element type throws ClassCastException.
        for (JSONObject report : (Iterable<JSONObject>) (Iterable) reportsPack) {
            reports.add(FollowReport.parseFromJSON(report));
        }
        return new FollowReports(reports);
    }
}
