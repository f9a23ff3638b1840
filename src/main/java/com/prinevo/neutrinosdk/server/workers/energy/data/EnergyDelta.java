/*
 * Holds an energy change as a number plus a separate direction flag and converts it to and from
 * JSON under the keys "value" and "isIncreased".
 */
package com.prinevo.neutrinosdk.server.workers.energy.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;
import java.math.BigDecimal;

import net.minidev.json.JSONObject;

public class EnergyDelta implements Serializable {

    /**
     * Paired with increased, which carries the direction in its own flag rather than in this
     * number.
     */
    private double value;
    private boolean increased;

    public EnergyDelta() {
    }

    public EnergyDelta(double value, boolean isIncreased) {
        this.value = value;
        this.increased = isIncreased;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public boolean isIncreased() {
        return increased;
    }

    public void setIncreased(boolean increased) {
        this.increased = increased;
    }

    @Override
    public String toString() {
        return "EnergyDelta{" +
                "value=" + value +
                ", isIncreased=" + increased +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("value", value);
        jsonObject.put("isIncreased", increased);
        return jsonObject;
    }

    public static EnergyDelta parseFromJSON(JSONObject json) {
        // Reading through the string form accepts whatever numeric type the parser produced: an
        // integer 3 becomes "3" and then 3.0, while 1.5 stays 1.5. A missing key gives the text
        // "null", which BigDecimal rejects with NumberFormatException.
        double value = new BigDecimal(String.valueOf(json.get("value"))).doubleValue();
        boolean increased = JSONHelper.takeBool("isIncreased", json);
        return new EnergyDelta(value, increased);
    }
}
