/*
 * Carries the lottery's current points bank and the seconds left until it ends, mapped one to one
 * onto the JSON keys "pointsInBank" and "remainsSecondsToEnd". parseFromJSON reads exactly the two
 * keys that toJSON writes, so a state round-trips unchanged.
 */
package com.prinevo.neutrinosdk.server.workers.lottery.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * Shows the current state of the lottery
 */
public class LotteryState implements Serializable {
    private int pointsInBank;
    /**
     * Held as a long and read with takeLong, so a value beyond the int range, such as 3000000000
     * seconds, survives the JSON round trip.
     */
    private long remainsSecondsToEnd;

    public LotteryState() {
    }

    /**
     * Takes points first and seconds second, so new LotteryState(500, 60) holds 500 points in the
     * bank and 60 seconds remaining.
     */
    public LotteryState(int pointInBank, long remainsSecondsToEnd) {
        this.pointsInBank = pointInBank;
        this.remainsSecondsToEnd = remainsSecondsToEnd;
    }

    public int getPointsInBank() {
        return pointsInBank;
    }

    public void setPointsInBank(int pointsInBank) {
        this.pointsInBank = pointsInBank;
    }

    public long getRemainsSecondsToEnd() {
        return remainsSecondsToEnd;
    }

    public void setRemainsSecondsToEnd(long remainsSecondsToEnd) {
        this.remainsSecondsToEnd = remainsSecondsToEnd;
    }

    @Override
    public String toString() {
        return "LotteryState{" +
                "pointsInBank=" + pointsInBank +
                ", remainsSecondsToEnd=" + remainsSecondsToEnd +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        json.put("pointsInBank", pointsInBank);
        json.put("remainsSecondsToEnd", remainsSecondsToEnd);
        return json;
    }

    public static LotteryState parseFromJSON(JSONObject json) {
        int points = JSONHelper.takeInt("pointsInBank", json);
        long remainsSeconds = JSONHelper.takeLong("remainsSecondsToEnd", json);
        return new LotteryState(points, remainsSeconds);
    }
}
