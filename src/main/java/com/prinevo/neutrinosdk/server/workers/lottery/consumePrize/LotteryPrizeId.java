/*
 * Wraps a single int prize id and converts it to and from a JSON object holding it under the key
 * "id". ConsumptionStrategy nests this object under "prizeId" when the strategy is CERTAIN_PRIZE.
 */
package com.prinevo.neutrinosdk.server.workers.lottery.consumePrize;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * Tells identity number of user lottery prize
 */
public class LotteryPrizeId implements Serializable {
    private int id;

    public LotteryPrizeId() {
    }

    public LotteryPrizeId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        json.put("id", id);
        return json;
    }

    /**
     * Reads the "id" key through JSONHelper.takeInt, mirroring toJSON, so an id of 7 round-trips
     * as {"id":7}.
     */
    public static LotteryPrizeId parseFromJSON(JSONObject json) {
        int id = JSONHelper.takeInt("id", json);
        return new LotteryPrizeId(id);
    }

    @Override
    public String toString() {
        return "LotteryPrizeId{" +
                "id=" + id +
                '}';
    }
}
