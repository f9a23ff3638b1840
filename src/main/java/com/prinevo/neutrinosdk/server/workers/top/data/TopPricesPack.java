package com.prinevo.neutrinosdk.server.workers.top.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * The offers for a place in the top. The list is mutable: GetTopPricesResultParser sorts it in
 * place.
 * JSON: {"topPrices": [TopPrice]}
 */
public class TopPricesPack implements Serializable {

    private List<TopPrice> topPrices;

    public TopPricesPack(List<TopPrice> topPrices) {
        this.topPrices = topPrices;
    }

    public List<TopPrice> getTopPrices() {
        return topPrices;
    }

    @Override
    public String toString() {
        return "TopPricesPack{" +
                "topPrices=" + topPrices +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject ret = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (TopPrice price : topPrices) {
            jsonArray.add(price.toJSON());
        }
        ret.put("topPrices", jsonArray);
        return ret;
    }

    public static TopPricesPack parseFromJSON(JSONObject ob) {
        List<TopPrice> topPrices = new ArrayList<>();
        for (JSONObject jsonObject : (Iterable<JSONObject>) (Iterable) JSONHelper.takeJSONArray("topPrices", ob)) {
            topPrices.add(TopPrice.parseFromJSON(jsonObject));
        }
        return new TopPricesPack(topPrices);
    }
}
