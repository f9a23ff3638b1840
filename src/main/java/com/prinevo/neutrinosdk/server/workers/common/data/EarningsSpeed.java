/*
 * Groups three settings: a delay in whole seconds, a display string and a double coefficient. It
 * converts them to and from JSON under keys that match the field names. toJSON and parseFromJSON
 * use the same three keys, so an object survives a round trip.
 */
package com.prinevo.neutrinosdk.server.workers.common.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class EarningsSpeed implements Serializable {
    private int delayInSeconds;
    /**
     * Kept as free text, not a number, and passed through to JSON unchanged.
     */
    private String speedToDisplay;
    /**
     * Stored as a double, written as a JSON number, and read back through JSONHelper.takeDouble.
     */
    private double speedCoefficient;

    /**
     * Leaves the delay at 0, the display string null and the coefficient at 0.0.
     */
    public EarningsSpeed() { }

    public EarningsSpeed(int delayInSeconds, String speedToDisplay, double speedCoefficient) {
        this.delayInSeconds = delayInSeconds;
        this.speedToDisplay = speedToDisplay;
        this.speedCoefficient = speedCoefficient;
    }

    public int getDelayInSeconds() {
        return delayInSeconds;
    }

    public void setDelayInSeconds(int delayInSeconds) {
        this.delayInSeconds = delayInSeconds;
    }

    public String getSpeedToDisplay() {
        return speedToDisplay;
    }

    public void setSpeedToDisplay(String speedToDisplay) {
        this.speedToDisplay = speedToDisplay;
    }

    public double getSpeedCoefficient() {
        return speedCoefficient;
    }

    public void setSpeedCoefficient(double speedCoefficient) {
        this.speedCoefficient = speedCoefficient;
    }

    @Override
    public String toString() {
        // Unlike the other toString methods here, it prints speedToDisplay without surrounding
        // quotes.
        return "EarningsSpeed{" +
                "delayInSeconds=" + delayInSeconds +
                ", speedToDisplay=" + speedToDisplay +
                ", speedCoefficient=" + speedCoefficient +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("delayInSeconds", delayInSeconds);
        jsonObject.put("speedToDisplay", speedToDisplay);
        jsonObject.put("speedCoefficient", speedCoefficient);
        return jsonObject;
    }

    /**
     * Reads the delay as an int, the display text as a string and the coefficient as a double,
     * then builds the object in that argument order.
     */
    public static EarningsSpeed parseFromJSON(JSONObject jsonObject) {
        int delayInSeconds = JSONHelper.takeInt("delayInSeconds", jsonObject);
        String speedToDisplay = JSONHelper.takeString("speedToDisplay", jsonObject);
        double speedCoefficient = JSONHelper.takeDouble("speedCoefficient", jsonObject);
        return new EarningsSpeed(delayInSeconds, speedToDisplay, speedCoefficient);
    }
}
