package com.prinevo.neutrinosdk.server.workers.top.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * One offer for a place in the top: how many seconds, for what price, and the discount (takeOff,
 * in percent). Compared by value, so a reloaded list equal to the shown one is not shown again.
 * JSON: {"seconds": int, "price": int, "takeOff": int}
 */
public class TopPrice implements Serializable {

    private int seconds;
    private int price;
    private int takeOff;

    public TopPrice(int seconds, int price, int takeOff) {
        this.seconds = seconds;
        this.price = price;
        this.takeOff = takeOff;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getPrice() {
        return price;
    }

    public int getTakeOff() {
        return takeOff;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TopPrice topPrice = (TopPrice) o;
        return seconds == topPrice.seconds && price == topPrice.price && takeOff == topPrice.takeOff;
    }

    @Override
    public int hashCode() {
        int result = seconds;
        result = 31 * result + price;
        result = 31 * result + takeOff;
        return result;
    }

    @Override
    public String toString() {
        return "TopPrice{" +
                "seconds=" + seconds +
                ", price=" + price +
                ", takeOff=" + takeOff +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject ret = new JSONObject();
        ret.put("seconds", seconds);
        ret.put("price", price);
        ret.put("takeOff", takeOff);
        return ret;
    }

    public static TopPrice parseFromJSON(JSONObject ob) {
        int seconds = JSONHelper.takeInt("seconds", ob);
        int price = JSONHelper.takeInt("price", ob);
        int takeOff = JSONHelper.takeInt("takeOff", ob);
        return new TopPrice(seconds, price, takeOff);
    }
}
