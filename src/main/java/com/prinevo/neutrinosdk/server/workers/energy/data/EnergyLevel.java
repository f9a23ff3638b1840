/*
 * Describes one energy level with its bonus and transfer fee as whole numbers, and converts it to
 * and from a flat JSON object with the keys "level", "additionalBonus" and "transferFeePercents".
 * UserEnergyLevel uses it for the current level, the next level and the listed levels.
 */
package com.prinevo.neutrinosdk.server.workers.energy.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class EnergyLevel implements Serializable {
    private int level;

    private int additionalBonus;

    /**
     * A whole number that this class neither range-checks nor uses in any fee arithmetic.
     */
    private int transferFeePercents;

    /**
     * With no no-arg constructor, every instance is created with all three values set.
     */
    public EnergyLevel(int level, int additionalBonus, int transferFeePercents) {
        this.level = level;
        this.additionalBonus = additionalBonus;
        this.transferFeePercents = transferFeePercents;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getAdditionalBonus() {
        return additionalBonus;
    }

    public void setAdditionalBonus(int additionalBonus) {
        this.additionalBonus = additionalBonus;
    }

    public int getTransferFeePercents() {
        return transferFeePercents;
    }

    public void setTransferFeePercents(int transferFeePercents) {
        this.transferFeePercents = transferFeePercents;
    }

    public JSONObject toJSON()
    {
        JSONObject obj = new JSONObject();
        obj.put("level", level);
        obj.put("additionalBonus", additionalBonus);
        obj.put("transferFeePercents", transferFeePercents);
        return obj;
    }

    /**
     * Each value is read as an int, matching the ints toJSON writes under the same keys.
     */
    public static EnergyLevel parseFromJSON(JSONObject object) {
        int level = JSONHelper.takeInt("level", object);
        int additionalBonus = JSONHelper.takeInt("additionalBonus", object);
        int transferFeePercents = JSONHelper.takeInt("transferFeePercents", object);
        return new EnergyLevel(level, additionalBonus, transferFeePercents);
    }

    @Override
    public String toString() {
        return "EnergyLevel{" +
                "level=" + level +
                ", additionalBonus=" + additionalBonus +
                ", transferFeePercents=" + transferFeePercents +
                '}';
    }
}
