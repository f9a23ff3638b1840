/*
 * Holds a promo code prize, with its id, code text and points amount, and maps each field onto a
 * JSON key of the same name. LotteryPrize nests this object under "promoCodePrize". parseFromJSON
 * reads back exactly the three keys that toJSON writes.
 */
package com.prinevo.neutrinosdk.server.workers.lottery.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * Promo code data
 */
public class PromoCodePrize implements Serializable {
    private int id;
    /**
     * The only reference field; the no-arg constructor leaves it null, and toJSON writes it as
     * given under "code".
     */
    private String code;
    private int pointsAmount;

    public PromoCodePrize() {
    }

    public PromoCodePrize(int id, String code, int pointsAmount) {
        this.id = id;
        this.code = code;
        this.pointsAmount = pointsAmount;
    }

    public int getId() {
        return id;
    }


    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getPointsAmount() {
        return pointsAmount;
    }

    public void setPointsAmount(int pointsAmount) {
        this.pointsAmount = pointsAmount;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("code", code);
        json.put("pointsAmount", pointsAmount);
        return json;
    }

    /**
     * Reads the code with takeString and the two numbers with takeInt, so
     * {"id":2,"code":"X","pointsAmount":10} becomes new PromoCodePrize(2, "X", 10).
     */
    public static PromoCodePrize parseFromJSON(JSONObject json) {
        int id = JSONHelper.takeInt("id", json);
        String code = JSONHelper.takeString("code", json);
        int pointsAmount = JSONHelper.takeInt("pointsAmount", json);
        return new PromoCodePrize(id, code, pointsAmount);
    }

    @Override
    public String toString() {
        return "PromoCodePrize{" +
                "id=" + id +
                ", code='" + code + '\'' +
                ", pointsAmount=" + pointsAmount +
                '}';
    }
}
