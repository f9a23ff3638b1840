/*
 * Bundles the tickets and the user's points data that come back together from buying lottery
 * tickets. Each part is serialized through its own toJSON and parseFromJSON, under the keys
 * "tickets" and "pointsData". toJSON and parseFromJSON mirror each other, so a pack written by one
 * is read back by the other.
 */
package com.prinevo.neutrinosdk.server.workers.lottery.data;

import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * Pack of results from buy lottery ticket method
 */
public class AfterBuyTicketPack implements Serializable {
    private LotteryTickets tickets;
    private UserPointsData pointsData;

    public AfterBuyTicketPack() {
    }

    public AfterBuyTicketPack(LotteryTickets tickets, UserPointsData pointsData) {
        this.tickets = tickets;
        this.pointsData = pointsData;
    }

    public UserPointsData getPointsData() {
        return pointsData;
    }

    public void setPointsData(UserPointsData pointsData) {
        this.pointsData = pointsData;
    }

    public LotteryTickets getTickets() {
        return tickets;
    }

    public void setTickets(LotteryTickets tickets) {
        this.tickets = tickets;
    }

    @Override
    public String toString() {
        return "AfterBuyTicketPack{" +
                "tickets=" + tickets +
                ", pointsData=" + pointsData +
                '}';
    }

    /**
     * Both fields must be set before this is called, since each is dereferenced; the no-arg
     * constructor leaves them null.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        json.put("tickets", tickets.toJSON());
        json.put("pointsData", pointsData.toJSON());
        return json;
    }

    /**
     * Reads the tickets part before the points part. Key order in the JSON does not matter,
     * because each part is looked up by name.
     */
    public static AfterBuyTicketPack parseFromJSON(JSONObject json) {
        JSONObject jsonTickets = JSONHelper.takeJSON("tickets", json);
        LotteryTickets tickets = LotteryTickets.parseFromJSON(jsonTickets);
        JSONObject jsonPoints = JSONHelper.takeJSON("pointsData", json);
        UserPointsData pointsData = UserPointsData.parseFromJSON(jsonPoints);
        return new AfterBuyTicketPack(tickets, pointsData);
    }
}
