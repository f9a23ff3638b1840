/*
 * Collects NewsCounter objects in a map keyed by counter name. It converts the whole set to and
 * from a JSON array under "newsCountersContainer". Both the list constructor and parseFromJSON key
 * each counter by getCounterName, so counters that share a name collapse into the last one seen.
 */
package com.prinevo.neutrinosdk.server.workers.common.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class NewsCountersContainer implements Serializable {
    private Map<String, NewsCounter> counters;

    public NewsCountersContainer() {
        this.counters = new HashMap<>();
    }

    /**
     * Keeps the given map itself rather than a copy.
     */
    public NewsCountersContainer(Map<String, NewsCounter> counters) {
        this.counters = counters;
    }

    public NewsCountersContainer(List<NewsCounter> newsCounters) {
        this.counters = NewsCountersContainer.buildMapFromList(newsCounters);
    }

    /**
     * Example: counters A named "x", B named "y" and C named "x" give the map {x=C, y=B}.
     */
    public static Map<String, NewsCounter> buildMapFromList(List<NewsCounter> newsCounters) {
        Map<String, NewsCounter> newsCountersMap = new HashMap<>();
        for (NewsCounter newsCounter : newsCounters) {
            newsCountersMap.put(newsCounter.getCounterName(), newsCounter);
        }
        return newsCountersMap;
    }

    public Map<String, NewsCounter> getCounters() {
        return counters;
    }

    public void setCounters(Map<String, NewsCounter> counters) {
        this.counters = counters;
    }

    @Override
    public String toString() {
        return "NewsCountersContainer{" +
                "counters=" + counters +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Array order follows the HashMap key order, so it can differ from the order in which the
        // counters were parsed.
        for (String key : counters.keySet()) {
            jsonArray.add(counters.get(key).toJSON());
        }
        jsonObject.put("newsCountersContainer", jsonArray);
        return jsonObject;
    }

    @SuppressWarnings("unchecked")
    public static NewsCountersContainer parseFromJSON(JSONObject jsonObject){
        JSONArray jsonArray = JSONHelper.takeJSONArray("newsCountersContainer", jsonObject);
        Map<String, NewsCounter> counters = new HashMap<>();
        // The double cast lets the raw JSONArray be looped over as JSON objects. An element that
        // is not a JSONObject throws ClassCastException when the loop assigns it.
        for (JSONObject jsonElement : (Iterable<JSONObject>) (Iterable) jsonArray) {
            NewsCounter counter = NewsCounter.parseFromJSON(jsonElement);
            counters.put(counter.getCounterName(), counter);
        }
        return new NewsCountersContainer(counters);
    }
}
