/*
 * Bundles a user's points data with a like order so both travel together, and converts the pair to
 * and from a JSON object with the keys "userPointsData" and "likeOrder". toJSON hands each half to
 * its own toJSON, and parseFromJSON reads each key with JSONHelper.takeJSON and passes the nested
 * object to the matching parseFromJSON, so the two methods must keep the same key names.
 */
package com.prinevo.neutrinosdk.server.workers.likes.data;

import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class AfterCreateOrderPack implements Serializable {

    private UserPointsData userPointsData;
    private LikeOrder likeOrder;

    public AfterCreateOrderPack() {
    }

    public AfterCreateOrderPack(UserPointsData userPointsData, LikeOrder likeOrder) {
        this.userPointsData = userPointsData;
        this.likeOrder = likeOrder;
    }

    public UserPointsData getUserPointsData() {
        return userPointsData;
    }

    public void setUserPointsData(UserPointsData userPointsData) {
        this.userPointsData = userPointsData;
    }

    public LikeOrder getLikeOrder() {
        return likeOrder;
    }

    public void setLikeOrder(LikeOrder likeOrder) {
        this.likeOrder = likeOrder;
    }

    /**
     * Translates this object to JSON with data
     *
     * @return prepared JSON object
     */
    public JSONObject toJSON() {
        JSONObject data = new JSONObject();
        // Both fields must be set before this call, because each is dereferenced here; an object
        // built with the no-argument constructor and never given values throws
        // NullPointerException.
        data.put("userPointsData", userPointsData.toJSON());
        data.put("likeOrder", likeOrder.toJSON());
        return data;
    }

    /**
     * Parses object from JSON
     * @param data JSON to parse from
     * @return grabbed object
     */
    public static AfterCreateOrderPack parseFromJSON(JSONObject data) {
        UserPointsData userPointsData = UserPointsData.parseFromJSON(JSONHelper.takeJSON("userPointsData", data));
        LikeOrder likeOrder = LikeOrder.parseFromJSON(JSONHelper.takeJSON("likeOrder", data));
        return new AfterCreateOrderPack(userPointsData, likeOrder);
    }

    @Override
    public String toString() {
        return "AfterCreateOrderPack{" +
                "userPointsData=" + userPointsData +
                ", likeOrder=" + likeOrder +
                '}';
    }
}
