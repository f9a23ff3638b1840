package com.prinevo.neutrinosdk.server.workers.top.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * One bought place in the top: the seconds bought, the price paid and when (ms since the epoch).
 * JSON: {"seconds": int, "price": int, "date": long}
 */
public class TopPurchaseData implements Serializable {

    private int seconds;
    private int price;
    private long date;

    public TopPurchaseData(int seconds, int price, long date) {
        this.seconds = seconds;
        this.price = price;
        this.date = date;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getPrice() {
        return price;
    }

    public long getDate() {
        return date;
    }

    @Override
    public String toString() {
        return "TopPurchaseData{" +
                "seconds=" + seconds +
                ", price=" + price +
                ", date=" + date +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject ret = new JSONObject();
        ret.put("seconds", seconds);
        ret.put("price", price);
        ret.put("date", date);
        return ret;
    }

    public static TopPurchaseData parseFromJSON(JSONObject ob) {
        int seconds = JSONHelper.takeInt("seconds", ob);
        int price = JSONHelper.takeInt("price", ob);
        long date = JSONHelper.takeLong("date", ob);
        return new TopPurchaseData(seconds, price, date);
    }
}
