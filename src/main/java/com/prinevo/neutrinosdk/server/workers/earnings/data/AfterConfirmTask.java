/*
 * Serializable holder for three values: a user's access level properties, their points data and an
 * int gottenPoints. toJSON and parseFromJSON mirror each other key for key. Each delegates the two
 * nested objects to that class's own toJSON and parseFromJSON and stores gottenPoints as a plain
 * number.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.data;

import com.prinevo.neutrinosdk.server.workers.common.data.UserAccessLevelProperties;
import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class AfterConfirmTask implements Serializable {

    private UserAccessLevelProperties userAccessLevelProperties;
    private UserPointsData userPoints;
    /**
     * Written and read as a JSON number under the same name. It stays 0 after the no-argument
     * constructor.
     */
    private int gottenPoints;

    /**
     * Leaves both object fields null, so toJSON throws NullPointerException until both setters
     * have been called.
     */
    public AfterConfirmTask() {
    }

    public AfterConfirmTask(UserAccessLevelProperties userAccessLevelProperties, UserPointsData userPoints, int gottenPoints) {
        this.userAccessLevelProperties = userAccessLevelProperties;
        this.userPoints = userPoints;
        this.gottenPoints = gottenPoints;
    }

    public UserAccessLevelProperties getUserAccessLevelProperties() {
        return userAccessLevelProperties;
    }

    public void setUserAccessLevelProperties(UserAccessLevelProperties userAccessLevelProperties) {
        this.userAccessLevelProperties = userAccessLevelProperties;
    }

    public UserPointsData getUserPoints() {
        return userPoints;
    }

    public void setUserPoints(UserPointsData userPoints) {
        this.userPoints = userPoints;
    }

    public int getGottenPoints() {
        return gottenPoints;
    }

    public void setGottenPoints(int gottenPoints) {
        this.gottenPoints = gottenPoints;
    }

    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        // Both nested fields must be non-null here. Key order in the output carries no meaning,
        // because JSONObject is a map.
        object.put("userPoints", userPoints.toJSON());
        object.put("userAccessLevelProperties", userAccessLevelProperties.toJSON());
        object.put("gottenPoints", gottenPoints);

        return object;
    }

    /**
     * Example: {"userPoints":{...},"userAccessLevelProperties":{...},"gottenPoints":5} yields an
     * instance with gottenPoints 5 and both nested objects parsed by their own classes.
     */
    public static AfterConfirmTask parseFromJSON(JSONObject object) {
        UserAccessLevelProperties userAccessLevelProperties =
                UserAccessLevelProperties.parseFromJSON(JSONHelper.takeJSON("userAccessLevelProperties", object));
        UserPointsData userPoints =
                UserPointsData.parseFromJSON(JSONHelper.takeJSON("userPoints", object));
        int gottenPoints = JSONHelper.takeInt("gottenPoints", object);

        return new AfterConfirmTask(userAccessLevelProperties, userPoints, gottenPoints);
    }

    @Override
    public String toString() {
        return "AfterConfirmTask{" +
                "userAccessLevelProperties=" + userAccessLevelProperties +
                ", userPoints=" + userPoints +
                ", gottenPoints=" + gottenPoints +
                '}';
    }
}
