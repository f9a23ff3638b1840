/*
 * Carries the result of confirming an auto-follow task: the user's updated points and the like
 * points gained. The JSON keys are "pointsData" and "gotLikePoints" in both directions, so toJSON
 * output parses back into an equal pair of values.
 */
package com.prinevo.neutrinosdk.server.workers.top.data;

import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class AfterConfirmAutoFollowTask implements Serializable
{
    private UserPointsData pointsData;
    private int gotLikePoints;

    /**
     * Leaves pointsData null; calling toJSON on such an instance throws NullPointerException.
     */
    public AfterConfirmAutoFollowTask()
    {
    }

    public AfterConfirmAutoFollowTask(UserPointsData pointsData, int gotLikePoints)
    {
        this.pointsData = pointsData;
        this.gotLikePoints = gotLikePoints;
    }

    public UserPointsData getPointsData()
    {
        return pointsData;
    }

    public void setPointsData(UserPointsData pointsData)
    {
        this.pointsData = pointsData;
    }

    public int getGotLikePoints()
    {
        return gotLikePoints;
    }

    public void setGotLikePoints(int gotLikePoints)
    {
        this.gotLikePoints = gotLikePoints;
    }

    public JSONObject toJSON()
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("pointsData", pointsData.toJSON());
        jsonObject.put("gotLikePoints", gotLikePoints);

        return jsonObject;
    }

    /**
     * Each JSON key maps one-to-one onto a constructor argument.
     */
    public static AfterConfirmAutoFollowTask parseFromJSON(JSONObject jsonObject)
    {
        UserPointsData userPointsData = UserPointsData.parseFromJSON(JSONHelper.takeJSON("pointsData", jsonObject));
        int gotLikePoints = JSONHelper.takeInt("gotLikePoints", jsonObject);

        return new AfterConfirmAutoFollowTask(userPointsData, gotLikePoints);
    }

    @Override
    public String toString()
    {
        return "AfterConfirmFollowTask{" +
                "pointsData=" + pointsData +
                ", gotLikePoints=" + gotLikePoints +
                '}';
    }
}
