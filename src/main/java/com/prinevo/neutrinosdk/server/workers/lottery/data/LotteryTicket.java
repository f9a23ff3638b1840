/*
 * Describes one lottery ticket by its id and points amount, and converts it to and from a flat
 * JSON object with the keys "id" and "pointsAmount".
 */
package com.prinevo.neutrinosdk.server.workers.lottery.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * Lottery Ticket data
 */
public class LotteryTicket implements Serializable {
    private int id;
    private int pointsAmount;

    public LotteryTicket() {
    }

    public LotteryTicket(int id, int pointsAmount) {
        this.id = id;
        this.pointsAmount = pointsAmount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPointsAmount() {
        return pointsAmount;
    }

    public void setPointsAmount(int pointsAmount) {
        this.pointsAmount = pointsAmount;
    }

    @Override
    public String toString() {
        return "LotteryTicket{" +
                "id=" + id +
                ", pointsAmount=" + pointsAmount +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("pointsAmount", pointsAmount);
        return json;
    }

    /**
     * Both fields are read as ints by name, so a ticket written by toJSON as
     * {"id":3,"pointsAmount":50} comes back as new LotteryTicket(3, 50). LotteryTickets calls this
     * once for each array element.
     */
    public static LotteryTicket parseFromJSON(JSONObject json) {
        int id = JSONHelper.takeInt("id", json);
        int pointsA = JSONHelper.takeInt("pointsAmount", json);
        return new LotteryTicket(id, pointsA);
    }

}
