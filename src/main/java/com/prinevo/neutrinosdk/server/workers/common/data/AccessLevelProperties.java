/*
 * Describes one access level: its number, earnings speed, whether ads show, display name, bonus
 * points, rank and a free-form JSON description. toJSON and parseFromJSON use the same seven keys,
 * so a value written by one can be read back by the other. The earnings speed is nested through
 * EarningsSpeed's own JSON methods. Lombok supplies the no-argument constructor and the getters
 * and setters.
 */
package com.prinevo.neutrinosdk.server.workers.common.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import net.minidev.json.JSONObject;

@NoArgsConstructor
public class AccessLevelProperties implements Serializable {
    @Getter
    @Setter
    private int accessLevel;
    @Setter
    @Getter
    private EarningsSpeed earningsSpeed;
    @Setter
    @Getter
    private boolean showAds;
    @Setter
    @Getter
    private String name;
    @Setter
    @Getter
    private int bonusPointsAmount;
    @Setter
    @Getter
    private int rank;
    @Setter
    @Getter
    private JSONObject description;

    /**
     * Sets description to an empty JSONObject rather than null, so toJSON writes {} for it.
     */
    public AccessLevelProperties(int accessLevel, EarningsSpeed earningsSpeed, boolean showAds, String name, int bonusPointsAmount, int rank) {
        this.accessLevel = accessLevel;
        this.earningsSpeed = earningsSpeed;
        this.showAds = showAds;
        this.name = name;
        this.bonusPointsAmount = bonusPointsAmount;
        this.rank = rank;
        description = new JSONObject();
    }

    /**
     * Stores the given description as passed; parseFromJSON supplies whatever JSONHelper.takeJSON
     * returned for the description key.
     */
    public AccessLevelProperties(int accessLevel, EarningsSpeed earningsSpeed, boolean showAds, String name, int bonusPointsAmount, int rank, JSONObject description) {
        this.accessLevel = accessLevel;
        this.earningsSpeed = earningsSpeed;
        this.showAds = showAds;
        this.name = name;
        this.bonusPointsAmount = bonusPointsAmount;
        this.rank = rank;
        this.description = description;
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessLevel", accessLevel);
        // earningsSpeed must be set: an instance made by the no-argument constructor whose
        // earningsSpeed was never set throws NullPointerException here.
        jsonObject.put("earningsSpeed", earningsSpeed.toJSON());
        jsonObject.put("showAds", showAds);
        jsonObject.put("name", name);
        jsonObject.put("bonusPointsAmount", bonusPointsAmount);
        jsonObject.put("rank", rank);
        jsonObject.put("description", description);
        return jsonObject;
    }

    @Override
    public String toString() {
        return "AccessLevelProperties{" + "accessLevel=" + accessLevel + ", earningsSpeed=" + earningsSpeed
                + ", showAds=" + showAds + ", name='" + name + "'" + ", bonusPointsAmount=" + bonusPointsAmount
                + ", rank=" + rank + ", description=" + description + "}";
    }

    /**
     * Builds through the seven-argument constructor, so the description comes from the JSON rather
     * than defaulting to an empty object.
     */
    public static AccessLevelProperties parseFromJSON(JSONObject jsonObject) {
        int accessLevel = JSONHelper.takeInt("accessLevel", jsonObject);
        EarningsSpeed earningsSpeed = EarningsSpeed.parseFromJSON(JSONHelper.takeJSON("earningsSpeed", jsonObject));
        boolean showAds = JSONHelper.takeBool("showAds", jsonObject);
        String name = JSONHelper.takeString("name", jsonObject);
        int bonusPointsAmount = JSONHelper.takeInt("bonusPointsAmount", jsonObject);
        int rank = JSONHelper.takeInt("rank", jsonObject);
        JSONObject description = JSONHelper.takeJSON("description", jsonObject);
        return new AccessLevelProperties(accessLevel, earningsSpeed, showAds, name, bonusPointsAmount, rank, description);
    }
}
