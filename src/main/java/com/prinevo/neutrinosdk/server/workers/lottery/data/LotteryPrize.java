/*
 * Holds one won lottery prize: its id, the draw date, the promo code it awards, the place and
 * whether it has been consumed. toJSON flattens the date to epoch milliseconds and nests the promo
 * code through PromoCodePrize.toJSON. parseFromJSON reverses each step, so instances round-trip
 * through JSON. LotteryPrizes builds its list from these objects.
 */
package com.prinevo.neutrinosdk.server.workers.lottery.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;
import java.util.Date;

import net.minidev.json.JSONObject;

/**
 * Lottery prize of the user, holding a {@link PromoCodePrize}
 */
public class LotteryPrize implements Serializable {
    private int id;
    private Date lotteryDate;
    private PromoCodePrize promoCodePrize;
    private int place;
    /**
     * Starts false with the no-arg constructor, is changed through setPrizeConsumed, and is
     * carried as "isPrizeConsumed" in JSON.
     */
    private boolean isPrizeConsumed;

    public LotteryPrize() {
    }

    public LotteryPrize(int id, Date lotteryDate, PromoCodePrize promoCodePrize, int place, boolean isPrizeConsumed) {
        this.id = id;
        this.lotteryDate = lotteryDate;
        this.promoCodePrize = promoCodePrize;
        this.place = place;
        this.isPrizeConsumed = isPrizeConsumed;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getLotteryDate() {
        return lotteryDate;
    }

    public void setLotteryDate(Date lotteryDate) {
        this.lotteryDate = lotteryDate;
    }

    public PromoCodePrize getPromoCodePrize() {
        return promoCodePrize;
    }

    public void setPromoCodePrize(PromoCodePrize promoCodePrize) {
        this.promoCodePrize = promoCodePrize;
    }

    public int getPlace() {
        return place;
    }

    public void setPlace(int place) {
        this.place = place;
    }

    public boolean isPrizeConsumed() {
        return isPrizeConsumed;
    }

    public void setPrizeConsumed(boolean isUserConsumed) {
        this.isPrizeConsumed = isUserConsumed;
    }

    /**
     * lotteryDate and promoCodePrize must be non-null here, as both are dereferenced. A date such
     * as new Date(1000) is written as the number 1000.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("lotteryDate", lotteryDate.getTime());
        json.put("promoCodePrize", promoCodePrize.toJSON());
        json.put("place", place);
        json.put("isPrizeConsumed", isPrizeConsumed);
        return json;
    }

    /**
     * Rebuilds the date from the long millisecond value, so the Date keeps the same instant that
     * toJSON wrote; for example, 1000 becomes new Date(1000).
     */
    public static LotteryPrize parseFromJSON(JSONObject json) {
        int id = JSONHelper.takeInt("id", json);
        Date date = new Date(JSONHelper.takeLong("lotteryDate", json));
        PromoCodePrize prize = PromoCodePrize.parseFromJSON(JSONHelper.takeJSON("promoCodePrize", json));
        int place = JSONHelper.takeInt("place", json);
        boolean isConsumed = JSONHelper.takeBool("isPrizeConsumed", json);
        return new LotteryPrize(id, date, prize, place, isConsumed);
    }

    @Override
    public String toString() {
        return "LotteryPrize{" +
                "id=" + id +
                ", lotteryDate=" + lotteryDate +
                ", promoCodePrize=" + promoCodePrize +
                ", place=" + place +
                ", isPrizeConsumed=" + isPrizeConsumed +
                '}';
    }
}
