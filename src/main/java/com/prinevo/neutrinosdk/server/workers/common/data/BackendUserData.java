/*
 * Bundles the backend's view of one user: id, access level properties, daily bonus state, top
 * state, points, energy delta and trust. Each nested value is written through its own toJSON and
 * read back through its own parseFromJSON. The key for each value equals its field name, so toJSON
 * and parseFromJSON use the same seven keys. Lombok generates the constructors and accessors.
 */
package com.prinevo.neutrinosdk.server.workers.common.data;

import com.prinevo.neutrinosdk.server.workers.common.bonus.data.DailyBonusState;
import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.server.workers.energy.data.EnergyDelta;
import com.prinevo.neutrinosdk.server.workers.top.data.UserTopState;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import net.minidev.json.JSONObject;

@AllArgsConstructor
@NoArgsConstructor
public class BackendUserData implements Serializable {
    @Getter
    @Setter
    private long userId;

    @Getter
    @Setter
    private UserAccessLevelProperties userAccessLevelProperties;

    @Getter
    @Setter
    private DailyBonusState dailyBonusState;

    @Getter
    @Setter
    private UserTopState userTopState;

    @Getter
    @Setter
    private UserPointsData userPointsData;

    @Getter
    @Setter
    private EnergyDelta energyDelta;

    @Getter
    @Setter
    private UserTrust userTrust;

    /**
     * Every nested field must be non-null, and the first null one throws NullPointerException. An
     * instance from the no-argument constructor cannot be serialised until all six objects are
     * set.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("userAccessLevelProperties", userAccessLevelProperties.toJSON());
        jsonObject.put("dailyBonusState", dailyBonusState.toJSON());
        jsonObject.put("userTopState", userTopState.toJSON());
        jsonObject.put("userPointsData", userPointsData.toJSON());
        jsonObject.put("energyDelta", energyDelta.toJSON());
        jsonObject.put("userTrust",userTrust.toJSON());
        return jsonObject;
    }

    public static BackendUserData parseFromJSON(JSONObject jsonObject) {
        long userId = JSONHelper.takeLong("userId", jsonObject);
        UserAccessLevelProperties userAccessLevelProperties = UserAccessLevelProperties
                .parseFromJSON(JSONHelper.takeJSON("userAccessLevelProperties", jsonObject));
        DailyBonusState dailyBonusState = DailyBonusState.parseFromJSON(JSONHelper.takeJSON("dailyBonusState", jsonObject));
        UserTopState userTopState = UserTopState.parseFromJSON(JSONHelper.takeJSON("userTopState", jsonObject));
        UserPointsData userPointsData = UserPointsData.parseFromJSON(JSONHelper.takeJSON("userPointsData", jsonObject));
        EnergyDelta energyDelta = EnergyDelta.parseFromJSON(JSONHelper.takeJSON("energyDelta", jsonObject));
        UserTrust trust = UserTrust.parseFromJSON(JSONHelper.takeJSON("userTrust",jsonObject));
        // Passing trust last matches userTrust being the last declared field. Adding a field means
        // updating this call, toJSON and toString together.
        return new BackendUserData(userId, userAccessLevelProperties, dailyBonusState, userTopState, userPointsData, energyDelta,trust);
    }

    @Override
    public String toString() {
        return "BackendUserData{" + "userId=" + userId + ", userAccessLevelProperties=" + userAccessLevelProperties
                + ", dailyBonusState=" + dailyBonusState + ", userTopState=" + userTopState + ", userPointsData="
                + userPointsData + ", energyDelta=" + energyDelta + ", userTrust=" + userTrust + "}";
    }
}
