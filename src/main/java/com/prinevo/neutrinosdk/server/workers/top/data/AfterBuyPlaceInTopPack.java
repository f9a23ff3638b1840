/*
 * Holds what the backend returns after a successful top-place purchase: the new top state, the
 * updated points, and whether the place was bought for another user. toJSON and parseFromJSON use
 * the same three keys, so a pack written by one can be read back by the other. OK in
 * BuyPlaceInTopResult stores one of these after the parser builds it.
 */
package com.prinevo.neutrinosdk.server.workers.top.data;

import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class AfterBuyPlaceInTopPack implements Serializable
{
    private UserTopState userTopState;
    private UserPointsData userPointsData;
    private boolean forOtherUser;

    /**
     * No-arg constructor leaves both nested objects null; toJSON would then throw.
     */
    public AfterBuyPlaceInTopPack()
    {
    }

    public AfterBuyPlaceInTopPack(boolean forOtherUser, UserTopState userTopState, UserPointsData userPointsData)
    {
        this.forOtherUser = forOtherUser;
        this.userTopState = userTopState;
        this.userPointsData = userPointsData;
    }

    public UserTopState getUserTopState()
    {
        return userTopState;
    }

    public void setUserTopState(UserTopState userTopState)
    {
        this.userTopState = userTopState;
    }

    public UserPointsData getUserPointsData()
    {
        return userPointsData;
    }

    public void setUserPointsData(UserPointsData userPointsData)
    {
        this.userPointsData = userPointsData;
    }

    public boolean isForOtherUser()
    {
        return forOtherUser;
    }

    public void setForOtherUser(boolean forOtherUser)
    {
        this.forOtherUser = forOtherUser;
    }

    @Override
    public String toString()
    {
        return "AfterBuyPlaceInTopPack{" +
                "isForOtherUser=" + forOtherUser +
                ", userTopState=" + userTopState +
                ", userPointsData=" + userPointsData +
                '}';
    }

    /**
     * Dereferences both nested objects, so a null userTopState or userPointsData throws
     * NullPointerException.
     */
    public JSONObject toJSON()
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("isForOtherUser", forOtherUser);
        jsonObject.put("userTopState", userTopState.toJSON());
        jsonObject.put("userPointsData", userPointsData.toJSON());

        return jsonObject;
    }

    /**
     * The Boolean from takeBool is unboxed into the constructor's boolean parameter; a null there
     * would throw NullPointerException.
     */
    public static AfterBuyPlaceInTopPack parseFromJSON(JSONObject jsonObject)
    {
        Boolean forOtherUser = JSONHelper.takeBool("isForOtherUser", jsonObject);
        UserTopState userTopState = UserTopState.parseFromJSON(JSONHelper.takeJSON("userTopState", jsonObject));
        UserPointsData userPointsData = UserPointsData.parseFromJSON(JSONHelper.takeJSON("userPointsData", jsonObject));

        return new AfterBuyPlaceInTopPack(forOtherUser, userTopState, userPointsData);
    }
}
