/*
 * Groups the per-domain energy transactions recorded under one date and converts that group to and
 * from a JSON object. toJSON writes the date as epoch milliseconds and hands each entry to
 * EnergyDomainTransaction.toJSON. parseFromJSON reverses both steps, so the two methods must agree
 * on the "transactions" and "date" keys.
 */
package com.prinevo.neutrinosdk.server.workers.energy.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class AggregatedEnergyTransaction implements Serializable {

    /**
     * Held as a Date but exchanged as its millisecond timestamp; it must be non-null before
     * toJSON, which calls getTime on it.
     */
    private Date date;
    /**
     * Must be non-null before toJSON, which iterates it; an empty list is written as an empty
     * "transactions" array.
     */
    private List<EnergyDomainTransaction> transactions;

    public AggregatedEnergyTransaction() {
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<EnergyDomainTransaction> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<EnergyDomainTransaction> transactions) {
        this.transactions = transactions;
    }

    public AggregatedEnergyTransaction(Date date, List<EnergyDomainTransaction> transactions) {
        this.date = date;
        this.transactions = transactions;
    }

    @Override
    public String toString() {
        return "AggregatedEnergyTransaction{" +
                "date=" + date +
                ", transactions=" + transactions +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("transactions", transactionsToJSON());
        jsonObject.put("date", date.getTime());
        return jsonObject;
    }

    private JSONArray transactionsToJSON() {
        JSONArray jsonArray = new JSONArray();
        for (EnergyDomainTransaction transaction : transactions) {
            jsonArray.add(transaction.toJSON());
        }
        return jsonArray;
    }

    @SuppressWarnings("unchecked")
    public static AggregatedEnergyTransaction parseFromJSON(JSONObject json) {
        List<EnergyDomainTransaction> transactions = new ArrayList<EnergyDomainTransaction>();
        // The raw Iterable cast lets the JSONArray's Object elements be iterated as JSONObjects;
        // an element that is not an object fails with ClassCastException at the loop variable.
        for (JSONObject transactionObj : (Iterable<JSONObject>) (Iterable) JSONHelper.takeJSONArray("transactions", json)) {
            EnergyDomainTransaction transaction = EnergyDomainTransaction.parseFromJSON(transactionObj);
            transactions.add(transaction);
        }
        // The millisecond value is turned back into a Date, so a round trip restores the same
        // instant, e.g. 1000 becomes one second after the epoch.
        Date date = new Date(JSONHelper.takeLong("date", json));
        return new AggregatedEnergyTransaction(date, transactions);
    }
}
