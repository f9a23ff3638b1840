/*
 * Wraps a list of LotteryPrize objects and serializes it as a JSON object whose "prizes" key holds
 * an array, one element per prize in list order.
 */
package com.prinevo.neutrinosdk.server.workers.lottery.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * List of user prizes from lottery
 */
public class LotteryPrizes implements Serializable {
    /**
     * Empty list with the no-arg constructor. The list-taking constructor and the setter store the
     * given reference directly, so later changes to that list show here.
     */
    private List<LotteryPrize> prizes;

    public LotteryPrizes() {
        prizes = new ArrayList<>();
    }

    public LotteryPrizes(List<LotteryPrize> prizes) {
        this.prizes = prizes;
    }

    public List<LotteryPrize> getPrizes() {
        return prizes;
    }

    public void setPrizes(List<LotteryPrize> prizes) {
        this.prizes = prizes;
    }

    @Override
    public String toString() {
        return "LotteryPrizes{" +
                "prizes=" + prizes +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        for (LotteryPrize prize : prizes) {
            array.add(prize.toJSON());
        }
        json.put("prizes", array);
        return json;
    }

    public static LotteryPrizes parseFromJSON(JSONObject json) {
        JSONArray array = JSONHelper.takeJSONArray("prizes", json);
        List<LotteryPrize> lotteryPrizes = new ArrayList<>();
        // The double cast lets the raw JSONArray be iterated as JSONObjects; an element that is
        // not a JSON object throws ClassCastException in this loop. An empty array gives an empty
        // list.
        for (JSONObject obj : (Iterable<JSONObject>) (Iterable) array) {
            LotteryPrize prize = LotteryPrize.parseFromJSON(obj);
            lotteryPrizes.add(prize);
        }
        return new LotteryPrizes(lotteryPrizes);
    }
}
