/*
 * Holds a user's list of lottery tickets and serializes it as an object whose "tickets" key holds
 * an array of LotteryTicket objects, in list order. AfterBuyTicketPack nests this object under its
 * own "tickets" key.
 */
package com.prinevo.neutrinosdk.server.workers.lottery.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Pack with user lottery tickets
 */
public class LotteryTickets implements Serializable {

    public LotteryTickets(List<LotteryTicket> tickets) {
        this.tickets = tickets;
    }

    public LotteryTickets() {
        tickets = new ArrayList<>();
    }


    /**
     * Declared after the constructors but still set by them. It is empty with the no-arg
     * constructor; otherwise the caller's list reference is kept as given.
     */
    private List<LotteryTicket> tickets;

    public List<LotteryTicket> getTickets() {
        return tickets;
    }

    public void setTickets(List<LotteryTicket> tickets) {
        this.tickets = tickets;
    }

    @Override
    public String toString() {
        return "LotteryTickets{" +
                "tickets=" + tickets +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        for (LotteryTicket ticket : tickets) {
            array.add(ticket.toJSON());
        }
        json.put("tickets", array);
        return json;
    }

    /**
     * An empty "tickets" array yields an empty list rather than null.
     */
    public static LotteryTickets parseFromJSON(JSONObject json) {
        List<LotteryTicket> tickets = new ArrayList<>();
        JSONArray array = JSONHelper.takeJSONArray("tickets", json);
        for (JSONObject ticketsJson : (Iterable<JSONObject>) (Iterable) array) {
            LotteryTicket ticket = LotteryTicket.parseFromJSON(ticketsJson);
            tickets.add(ticket);
        }
        return new LotteryTickets(tickets);
    }
}
