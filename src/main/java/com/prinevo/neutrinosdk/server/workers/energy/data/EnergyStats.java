/*
 * Bundles a user's energy history grouped by date with the current change, a free-form
 * descriptions object and restore-energy state, and serializes the whole tree to JSON. toJSON
 * nests each AggregatedEnergyTransaction and the EnergyDelta through their own toJSON methods, and
 * parseFromJSON rebuilds them through their parseFromJSON methods. A change to any nested key
 * therefore has to be made on both sides. The descriptions object is carried through without
 * interpretation.
 */
package com.prinevo.neutrinosdk.server.workers.energy.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class EnergyStats implements Serializable {

    private List<AggregatedEnergyTransaction> transactions;
    private EnergyDelta delta;
    /**
     * Kept as raw JSON and copied into and out of the output without being parsed.
     */
    private JSONObject descriptions;
    private boolean needToRestoreEnergy;
    /**
     * An int that this class passes through without attaching any unit or rule to it.
     */
    private int restoreEnergyPrice;

    public EnergyStats() {
    }

    public EnergyStats(List<AggregatedEnergyTransaction> transactions, EnergyDelta delta, JSONObject descriptions, boolean needToRestoreEnergy, int restoreEnergyPrice) {
        this.transactions = transactions;
        this.delta = delta;
        this.descriptions = descriptions;
        this.needToRestoreEnergy = needToRestoreEnergy;
        this.restoreEnergyPrice = restoreEnergyPrice;
    }

    /**
     * Leaves descriptions null, so a later toJSON writes a "descriptions" entry whose value is
     * null.
     */
    public EnergyStats(List<AggregatedEnergyTransaction> transactions, EnergyDelta delta, boolean needToRestoreEnergy, int restoreEnergyPrice) {
        this.transactions = transactions;
        this.delta = delta;
        this.needToRestoreEnergy = needToRestoreEnergy;
        this.restoreEnergyPrice = restoreEnergyPrice;
    }

    public List<AggregatedEnergyTransaction> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<AggregatedEnergyTransaction> transactions) {
        this.transactions = transactions;
    }

    public EnergyDelta getDelta() {
        return delta;
    }

    public void setDelta(EnergyDelta delta) {
        this.delta = delta;
    }

    public JSONObject getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(JSONObject descriptions) {
        this.descriptions = descriptions;
    }

    public boolean isNeedToRestoreEnergy() {
        return needToRestoreEnergy;
    }

    public void setNeedToRestoreEnergy(boolean needToRestoreEnergy) {
        this.needToRestoreEnergy = needToRestoreEnergy;
    }

    public int getRestoreEnergyPrice() {
        return restoreEnergyPrice;
    }

    public void setRestoreEnergyPrice(int restoreEnergyPrice) {
        this.restoreEnergyPrice = restoreEnergyPrice;
    }

    @Override
    public String toString() {
        return "EnergyStats{" +
                "transactions=" + transactions +
                ", delta=" + delta +
                ", descriptions=" + descriptions +
                ", needToRestoreEnergy=" + needToRestoreEnergy +
                ", restoreEnergyPrice=" + restoreEnergyPrice +
                '}';
    }

    /**
     * Both transactions and delta must be non-null here, since the list is iterated and
     * delta.toJSON is called.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (AggregatedEnergyTransaction transaction : transactions) {
            jsonArray.add(transaction.toJSON());
        }
        json.put("transactions", jsonArray);
        json.put("delta", delta.toJSON());
        json.put("descriptions", descriptions);
        json.put("needToRestoreEnergy", needToRestoreEnergy);
        json.put("restoreEnergyPrice", restoreEnergyPrice);
        return json;
    }

    @SuppressWarnings("unchecked")
    public static EnergyStats parseFromJSON(JSONObject json) {
        // Read with a direct cast rather than JSONHelper; a missing "transactions" key leaves
        // jsonArray null, and the loop below then throws NullPointerException.
        JSONArray jsonArray = (JSONArray) json.get("transactions");
        List<AggregatedEnergyTransaction> transactions = new ArrayList<AggregatedEnergyTransaction>();
        for (JSONObject object : (Iterable<JSONObject>) (Iterable) jsonArray) {
            AggregatedEnergyTransaction transaction = AggregatedEnergyTransaction.parseFromJSON(object);
            transactions.add(transaction);
        }
        // The "delta" entry must be a JSON object, since EnergyDelta.parseFromJSON reads "value"
        // and "isIncreased" from it.
        EnergyDelta delta = EnergyDelta.parseFromJSON((JSONObject) json.get("delta"));
        // May be null when the key is absent or was written as null, matching what the
        // four-argument constructor produces.
        JSONObject descriptions = (JSONObject) json.get("descriptions");
        boolean needToRestoreEnergy = JSONHelper.takeBool("needToRestoreEnergy", json);
        int restoreEnergyPrice = JSONHelper.takeInt("restoreEnergyPrice", json);
        return new EnergyStats(transactions, delta, descriptions, needToRestoreEnergy, restoreEnergyPrice);
    }
}
