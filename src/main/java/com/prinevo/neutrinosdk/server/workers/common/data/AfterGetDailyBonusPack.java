/*
 * Carries what a successful daily-bonus claim returns: the points granted, the user's points data
 * afterwards and the updated bonus state. GetDailyBonusResult.GOT holds one of these, built by
 * parseFromJSON from the response.
 */
package com.prinevo.neutrinosdk.server.workers.common.data;

import com.prinevo.neutrinosdk.server.workers.common.bonus.data.DailyBonusState;
import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import net.minidev.json.JSONObject;

@AllArgsConstructor
@NoArgsConstructor
public class AfterGetDailyBonusPack implements Serializable {
    @Setter
    @Getter
    private int gotBonusLikePoints;
    @Setter
    @Getter
    private UserPointsData pointsData;
    @Setter
    @Getter
    private DailyBonusState dailyBonusState;

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("gotBonusLikePoints", gotBonusLikePoints);
        // Both nested objects must be set, or toJSON throws NullPointerException. The points data
        // goes under pointsData, not under the userPointsData key that BackendUserData and
        // AfterExchangeEnergyPack use.
        jsonObject.put("pointsData", pointsData.toJSON());
        jsonObject.put("dailyBonusState", dailyBonusState.toJSON());
        return jsonObject;
    }


    public static AfterGetDailyBonusPack parseFromJSON(JSONObject jsonObject) {
        int gotBonusLikePoints = JSONHelper.takeInt("gotBonusLikePoints", jsonObject);
        UserPointsData pointsData = UserPointsData.parseFromJSON(JSONHelper.takeJSON("pointsData", jsonObject));
        DailyBonusState dailyBonusState = DailyBonusState.parseFromJSON(JSONHelper.takeJSON("dailyBonusState", jsonObject));
        // Argument order matches field declaration order, which @AllArgsConstructor follows for
        // its parameters.
        return new AfterGetDailyBonusPack(gotBonusLikePoints, pointsData, dailyBonusState);
    }

    @Override
    public String toString() {
        return "AfterGetDailyBonusPack{" + "gotBonusLikePoints=" + gotBonusLikePoints + ", pointsData=" + pointsData
                + ", dailyBonusState=" + dailyBonusState + "}";
    }

}
