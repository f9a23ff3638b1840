/*
 * Holds the state after a reward is consumed: the user's points and the referral it came from.
 * Both are converted to and from JSON under the keys "userPointsData" and "referral".
 */
package com.prinevo.neutrinosdk.server.workers.referral.data;

import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class AfterConsumeReward implements Serializable {

    private UserPointsData userPointsData;
    private Referral referral;

    public AfterConsumeReward(UserPointsData userPointsData, Referral referral) {
        this.userPointsData = userPointsData;
        this.referral = referral;
    }

    public UserPointsData getUserPointsData() {
        return userPointsData;
    }

    public void setUserPointsData(UserPointsData userPointsData) {
        this.userPointsData = userPointsData;
    }

    public Referral getReferral() {
        return referral;
    }

    public void setReferral(Referral referral) {
        this.referral = referral;
    }

    @Override
    public String toString() {
        return "AfterConsumeReward{" +
                "userPointsData=" + userPointsData +
                ", referral=" + referral +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        // Both fields must be non-null here, since each is serialized through its own toJSON.
        jsonObject.put("userPointsData", userPointsData.toJSON());
        jsonObject.put("referral", referral.toJSON());
        return jsonObject;
    }

    /**
     * Reads the same keys toJSON writes and hands each nested object to its own type's parser, so
     * a key renamed in one method must be renamed in the other.
     */
    public static AfterConsumeReward parseFromJSON(JSONObject jsonObject) {
        UserPointsData userPointsData = UserPointsData.parseFromJSON(JSONHelper.takeJSON("userPointsData", jsonObject));
        Referral referral = Referral.parseFromJSON(JSONHelper.takeJSON("referral", jsonObject));
        return new AfterConsumeReward(userPointsData, referral);
    }
}
