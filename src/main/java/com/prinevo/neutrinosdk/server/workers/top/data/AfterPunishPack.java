/*
 * Holds the outcome of a punishment: the energy and points gained, the updated points data, and a
 * penalty value. All four fields round-trip through toJSON and parseFromJSON under keys that match
 * the field names. penaltyForDeceiver has no accessor and toString leaves it out, so outside this
 * class it is reachable only through the JSON form.
 */
package com.prinevo.neutrinosdk.server.workers.top.data;

import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class AfterPunishPack implements Serializable
{
    /**
     * Energy is a double while points are an int, and the JSON helpers read them with takeDouble
     * and takeInt to match.
     */
    private double gotEnergy;
    private int gotPoints;
    private UserPointsData userPointsData;

    private double penaltyForDeceiver;

    public AfterPunishPack()
    {
    }

    public AfterPunishPack(double gotEnergy, int gotPoints, UserPointsData userPointsData, double penaltyForDeceiver)
    {
        this.gotEnergy = gotEnergy;
        this.gotPoints = gotPoints;
        this.userPointsData = userPointsData;
        this.penaltyForDeceiver = penaltyForDeceiver;
    }

    public double getGotEnergy()
    {
        return gotEnergy;
    }

    public void setGotEnergy(double gotEnergy)
    {
        this.gotEnergy = gotEnergy;
    }

    public int getGotPoints()
    {
        return gotPoints;
    }

    public void setGotPoints(int gotPoints)
    {
        this.gotPoints = gotPoints;
    }

    public UserPointsData getUserPointsData()
    {
        return userPointsData;
    }

    public void setUserPointsData(UserPointsData userPointsData)
    {
        this.userPointsData = userPointsData;
    }

    /**
     * userPointsData is dereferenced here, so it must be set before serializing.
     */
    public JSONObject toJSON()
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("gotEnergy", gotEnergy);
        jsonObject.put("gotPoints", gotPoints);
        jsonObject.put("userPointsData", userPointsData.toJSON());
        jsonObject.put("penaltyForDeceiver", penaltyForDeceiver);

        return jsonObject;
    }

    public static AfterPunishPack parseFromJSON(JSONObject jsonObject)
    {
        double gotEnergy = JSONHelper.takeDouble("gotEnergy", jsonObject);
        int gotPoints = JSONHelper.takeInt("gotPoints", jsonObject);
        UserPointsData userPointsData = UserPointsData.parseFromJSON(JSONHelper.takeJSON("userPointsData", jsonObject));

        // The local name differs from the field, but it holds the value read from the
        // "penaltyForDeceiver" key and is passed as the fourth constructor argument.
        double penaltyForPetitioner = JSONHelper.takeDouble("penaltyForDeceiver", jsonObject);

        return new AfterPunishPack(gotEnergy, gotPoints, userPointsData, penaltyForPetitioner);
    }

    @Override
    public String toString()
    {
        return "AfterPunishPack{" +
                "gotEnergy=" + gotEnergy +
                ", gotPoints=" + gotPoints +
                ", userPointsData=" + userPointsData +
                '}';
    }
}
