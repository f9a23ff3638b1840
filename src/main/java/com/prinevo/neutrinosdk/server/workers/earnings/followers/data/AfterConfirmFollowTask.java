/*
 * Holds the result of confirming a follow task: the user's points data and two counts. It converts
 * this to and from a JSONObject, using the same three keys in both directions. toJSON nests the
 * points data through UserPointsData's own toJSON, and parseFromJSON reads it back through
 * UserPointsData.parseFromJSON, so a key renamed on one side must be renamed on the other.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.data;

import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class AfterConfirmFollowTask implements Serializable {
    private UserPointsData pointsData;
    private int gotLikePoints;
    private int penalties;

    public AfterConfirmFollowTask() {
    }

    public AfterConfirmFollowTask(UserPointsData pointsData, int gotLikePoints, int penalties) {
        this.pointsData = pointsData;
        this.gotLikePoints = gotLikePoints;
        this.penalties = penalties;
    }

    public UserPointsData getPointsData() {
        return pointsData;
    }

    public void setPointsData(UserPointsData pointsData) {
        this.pointsData = pointsData;
    }

    public int getGotLikePoints() {
        return gotLikePoints;
    }

    public void setGotLikePoints(int gotLikePoints) {
        this.gotLikePoints = gotLikePoints;
    }

    public int getPenalties() {
        return penalties;
    }

    public void setPenalties(int penalties) {
        this.penalties = penalties;
    }

    /**
     * Calls pointsData.toJSON(), so pointsData must be set first; an instance built with the
     * no-argument constructor and never given points data throws NullPointerException here.
     */
    public JSONObject toJSON() {
        JSONObject res = new JSONObject();
            res.put("pointsData", pointsData.toJSON());
            res.put("gotLikePoints", gotLikePoints);
            res.put("penalties", penalties);
        return res;
    }

    /**
     * Reads the keys that toJSON writes, parsing the nested pointsData object before the two
     * integers.
     */
    public static AfterConfirmFollowTask parseFromJSON(JSONObject json) {
        UserPointsData pointsData = UserPointsData.parseFromJSON(JSONHelper.takeJSON("pointsData", json));
        int gotLikePoints = JSONHelper.takeInt("gotLikePoints", json);
        int penalties = JSONHelper.takeInt("penalties", json);
        return new AfterConfirmFollowTask(pointsData, gotLikePoints, penalties);
    }

    @Override
    public String toString() {
        return "AfterConfirmFollowTask{" +
                "pointsData=" + pointsData +
                ", gotLikePoints=" + gotLikePoints +
                ", penalties=" + penalties +
                '}';
    }
}
