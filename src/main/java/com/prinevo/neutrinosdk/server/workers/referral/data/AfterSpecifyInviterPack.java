/*
 * Carries what specifying an inviter yields: the crystals and energy gained, both whole numbers,
 * and the user's updated points. These convert to and from JSON under "gotCrystals", "gotEnergy"
 * and "userPointsData".
 */
package com.prinevo.neutrinosdk.server.workers.referral.data;

import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class AfterSpecifyInviterPack {


    private int gotCrystals;
    /**
     * Energy is an int here, while ConsumedReward and InviterStats keep energy as a double.
     */
    private int gotEnergy;
    private UserPointsData userPointsData;

    /**
     * Leaves both counts at 0 and userPointsData null, so toJSON on such an instance throws
     * NullPointerException until userPointsData is set.
     */
    public AfterSpecifyInviterPack() {
    }

    public AfterSpecifyInviterPack(int gotCrystals, int gotEnergy, UserPointsData userPointsData) {
        this.gotCrystals = gotCrystals;
        this.gotEnergy = gotEnergy;
        this.userPointsData = userPointsData;
    }

    public int getGotCrystals() {
        return gotCrystals;
    }

    public void setGotCrystals(int gotCrystals) {
        this.gotCrystals = gotCrystals;
    }

    public int getGotEnergy() {
        return gotEnergy;
    }

    public void setGotEnergy(int gotEnergy) {
        this.gotEnergy = gotEnergy;
    }

    public UserPointsData getUserPointsData() {
        return userPointsData;
    }

    public void setUserPointsData(UserPointsData userPointsData) {
        this.userPointsData = userPointsData;
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("gotCrystals", gotCrystals);
        jsonObject.put("gotEnergy", gotEnergy);
        jsonObject.put("userPointsData", userPointsData.toJSON());
        return jsonObject;
    }

    /**
     * Reads the same three keys toJSON writes, and the nested points object goes through
     * UserPointsData.parseFromJSON.
     */
    public static AfterSpecifyInviterPack parseFromJSON(JSONObject jsonObject) {
        int gotCrystals = JSONHelper.takeInt("gotCrystals", jsonObject);
        int gotEnergy = JSONHelper.takeInt("gotEnergy", jsonObject);
        UserPointsData userPointsData = UserPointsData.parseFromJSON(JSONHelper.takeJSON("userPointsData", jsonObject));
        return new AfterSpecifyInviterPack(gotCrystals, gotEnergy, userPointsData);
    }

    @Override
    public String toString() {
        return "AfterSpecifyIniviterPack{" +
                "gotCrystals=" + gotCrystals +
                ", gotEnergy=" + gotEnergy +
                ", userPointsData=" + userPointsData +
                '}';
    }
}
