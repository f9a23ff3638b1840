/*
 * Records a single energy operation with an amount, a one-character operation type, a description
 * and a time, and converts it to and from JSON. The char and the Date have no JSON type of their
 * own. toJSON writes them as a one-letter string and as epoch milliseconds, and parseFromJSON
 * turns them back into a char and a Date.
 */
package com.prinevo.neutrinosdk.server.workers.energy.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import net.minidev.json.JSONObject;

public class EnergyTransaction implements Serializable {

    private long id;
    private double energyAmount;
    /**
     * Written to JSON as a one-character string, so 'D' becomes "D".
     */
    private char operationType;
    private String description;
    private Date time;

    public EnergyTransaction() {
    }

    public EnergyTransaction(long id, double energyAmount, char operationType, String description, Date time) {
        this.id = id;
        this.energyAmount = energyAmount;
        this.operationType = operationType;
        this.description = description;
        this.time = time;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getEnergyAmount() {
        return energyAmount;
    }

    public void setEnergyAmount(double energyAmount) {
        this.energyAmount = energyAmount;
    }

    public char getOperationType() {
        return operationType;
    }

    public void setOperationType(char operationType) {
        this.operationType = operationType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "EnergyTransaction{" +
                "id=" + id +
                ", energyAmount=" + energyAmount +
                ", operationType=" + operationType +
                ", description='" + description + '\'' +
                ", time=" + time +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("energyAmount", energyAmount);
        jsonObject.put("operationType", String.valueOf(operationType));
        jsonObject.put("description", description);
        // time must be non-null here, since getTime is called on it.
        jsonObject.put("time", time.getTime());
        return jsonObject;
    }

    public static EnergyTransaction parseFromJSON(JSONObject json) {
        long id = JSONHelper.takeLong("id", json);
        // Reading through the string form accepts both integer and decimal parsed values, e.g. 10
        // becomes 10.0. A missing key yields the text "null" and a NumberFormatException.
        double energyAmount = new BigDecimal(String.valueOf(json.get("energyAmount"))).doubleValue();
        // Only the first character is kept, so "DEBIT" would read back as 'D'; an empty string
        // throws StringIndexOutOfBoundsException.
        char operationType = String.valueOf(json.get("operationType")).charAt(0);
        String description = JSONHelper.takeString("description", json);
        // The text must be a whole number of milliseconds; a value such as "1.5" throws
        // NumberFormatException.
        Date time = new Date(Long.parseLong(String.valueOf(json.get("time"))));
        return new EnergyTransaction(id, energyAmount, operationType, description, time);
    }
}
