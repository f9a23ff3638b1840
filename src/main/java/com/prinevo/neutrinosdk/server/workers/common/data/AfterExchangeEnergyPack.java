/*
 * Carries the result of exchanging energy: crystals gained, energy spent and the user's points
 * afterwards. toJSON and parseFromJSON share the keys gotCrystals, spentEnergy and userPointsData.
 */
package com.prinevo.neutrinosdk.server.workers.common.data;

import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import net.minidev.json.JSONObject;

@NoArgsConstructor
@AllArgsConstructor
public class AfterExchangeEnergyPack {
    @Setter
    @Getter
    private int gotCrystals;
    @Setter
    @Getter
    private double spentEnergy;
    @Getter
    @Setter
    private UserPointsData userPointsData;

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("gotCrystals", gotCrystals);
        jsonObject.put("spentEnergy", spentEnergy);
        // userPointsData must be non-null, or this line throws NullPointerException.
        jsonObject.put("userPointsData", userPointsData.toJSON());
        return jsonObject;
    }

    public static AfterExchangeEnergyPack parseFromJSON(JSONObject jsonObject) {
        int gotCrystals = JSONHelper.takeInt("gotCrystals", jsonObject);
        // spentEnergy is read as a double, so fractional amounts survive the round trip.
        double spentEnergy = JSONHelper.takeDouble("spentEnergy", jsonObject);
        UserPointsData userPointsData = UserPointsData.parseFromJSON(JSONHelper.takeJSON("userPointsData", jsonObject));
        // Relies on @AllArgsConstructor taking its parameters in field order: gotCrystals,
        // spentEnergy, userPointsData.
        return new AfterExchangeEnergyPack(gotCrystals, spentEnergy, userPointsData);
    }

    @Override
    public String toString() {
        return "AfterExchangeCrystalsPack{" + "gotCrystals=" + gotCrystals + ", spentEnergy=" + spentEnergy
                + ", userPointsData=" + userPointsData + "}";
    }

}
