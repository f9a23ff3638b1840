/*
 * Records one consumed reward: crystals as an int, energy as a double and the time of consumption,
 * with JSON conversion both ways. The time travels as epoch milliseconds, written with
 * Date.getTime and rebuilt with new Date(long).
 */
package com.prinevo.neutrinosdk.server.workers.referral.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;
import java.util.Date;

import net.minidev.json.JSONObject;

public class ConsumedReward implements Serializable {
    private int gotCrystals;
    private double gotEnergy;
    /**
     * Must be non-null before toJSON is called, because toJSON calls getTime on it.
     */
    private Date consumptionTime;

    /**
     * The Date is stored as given and not copied, so later changes to it show through this reward.
     */
    public ConsumedReward(int gotCrystals, double gotEnergy, Date consumptionTime) {
        this.gotCrystals = gotCrystals;
        this.gotEnergy = gotEnergy;
        this.consumptionTime = consumptionTime;
    }

    public int getGotCrystals() {
        return gotCrystals;
    }

    public void setGotCrystals(int gotCrystals) {
        this.gotCrystals = gotCrystals;
    }

    public Date getConsumptionTime() {
        return consumptionTime;
    }

    public void setConsumptionTime(Date consumptionTime) {
        this.consumptionTime = consumptionTime;
    }

    public double getGotEnergy() {
        return gotEnergy;
    }

    public void setGotEnergy(double gotEnergy) {
        this.gotEnergy = gotEnergy;
    }

    @Override
    public String toString() {
        return "ConsumedReward{" +
                "gotCrystals=" + gotCrystals +
                ", gotEnergy=" + gotEnergy +
                ", consumptionTime=" + consumptionTime +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("gotCrystals", gotCrystals);
        // Written as a long count of milliseconds since the epoch, which parseFromJSON reads back
        // with takeLong.
        jsonObject.put("consumptionTime", consumptionTime.getTime());
        jsonObject.put("gotEnergy", gotEnergy);
        return jsonObject;
    }

    /**
     * Energy is read with takeDouble so fractional amounts are kept, while crystals use takeInt.
     */
    public static ConsumedReward parseFromJSON(JSONObject jsonObject) {
        int gotCrystals = JSONHelper.takeInt("gotCrystals", jsonObject);
        double gotEnergy = JSONHelper.takeDouble("gotEnergy", jsonObject);
        Date consumptionTime = new Date(JSONHelper.takeLong("consumptionTime", jsonObject));
        return new ConsumedReward(gotCrystals, gotEnergy, consumptionTime);
    }
}
