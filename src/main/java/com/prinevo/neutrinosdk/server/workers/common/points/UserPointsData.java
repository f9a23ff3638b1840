/*
 * Holds a user's like points, bonus like points and energy. It converts them to and from a JSON
 * object keyed likePoints, bonusLikePoints and energy. toJSON and parseFromJSON use the same keys,
 * so output from one can be read by the other. The class is Serializable, so its three fields form
 * its serialized state.
 */
package com.prinevo.neutrinosdk.server.workers.common.points;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class UserPointsData implements Serializable {
    private int likePoints;
    private int bonusLikePoints;
    /**
     * A double, so parsed energy can be fractional even though the setter accepts only whole
     * numbers.
     */
    private double energy;

    public UserPointsData(int likePoints, int bonusLikePoints, double energy) {
        this.likePoints = likePoints;
        this.bonusLikePoints = bonusLikePoints;
        this.energy = energy;
    }

    public int getLikePoints() {
        return likePoints;
    }

    public void setLikePoints(int likePoints) {
        this.likePoints = likePoints;
    }

    public int getBonusLikePoints() {
        return bonusLikePoints;
    }

    public void setBonusLikePoints(int bonusLikePoints) {
        this.bonusLikePoints = bonusLikePoints;
    }

    public double getEnergy() {
        return energy;
    }

    /**
     * The cast truncates toward zero: 7.9 gives 7 and -1.5 gives -1.
     */
    public int getEnergyAsInt() {
        return (int) energy;
    }

    /**
     * Takes an int, so energy set here is always whole; for example, 3 is stored as 3.0.
     */
    public void setEnergy(int energy) {
        this.energy = energy;
    }

    @Override
    public String toString() {
        return "UserPointsData{" +
                "likePoints=" + likePoints +
                ", bonusLikePoints=" + bonusLikePoints +
                ", energy=" + energy +
                '}';
    }

    /**
     * Writes energy as a double, so 5 becomes 5.0 in the JSON.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("likePoints", likePoints);
        jsonObject.put("bonusLikePoints", bonusLikePoints);
        jsonObject.put("energy", energy);

        return jsonObject;
    }

    /**
     * Reads back the keys toJSON writes. Energy is read as a double, so a value such as 2.5 keeps
     * its fraction.
     */
    public static UserPointsData parseFromJSON(JSONObject jsonObject) {
        int likePoints = JSONHelper.takeInt("likePoints", jsonObject);
        int bonusLikePoints = JSONHelper.takeInt("bonusLikePoints", jsonObject);
        double energy = JSONHelper.takeDouble("energy", jsonObject);

        return new UserPointsData(likePoints, bonusLikePoints, energy);
    }
}
