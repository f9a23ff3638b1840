/*
 * Holds two boolean flags about a user and converts them to and from JSON under keys named after
 * the fields. Both keys are read with JSONHelper.takeBool.
 */
package com.prinevo.neutrinosdk.server.workers.common.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class UserTrust implements Serializable {

    private boolean isUserPageAlmostEmpty;
    private boolean isUserDonor;

    /**
     * Leaves both flags false.
     */
    public UserTrust() {
    }

    public UserTrust(boolean isUserPageAlmostEmpty, boolean isUserDonor) {
        this.isUserPageAlmostEmpty = isUserPageAlmostEmpty;
        this.isUserDonor = isUserDonor;
    }

    public boolean isUserPageAlmostEmpty() {
        return isUserPageAlmostEmpty;
    }

    /**
     * The setter names drop the "is" prefix, while the JSON keys keep the full field names.
     */
    public void setUserPageAlmostEmpty(boolean userPageAlmostEmpty) {
        isUserPageAlmostEmpty = userPageAlmostEmpty;
    }

    public boolean isUserDonor() {
        return isUserDonor;
    }

    public void setUserDonor(boolean userDonor) {
        isUserDonor = userDonor;
    }

    /**
     * Writes the same two keys that parseFromJSON reads back, so the flags survive a round trip.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isUserPageAlmostEmpty", isUserPageAlmostEmpty);
        jsonObject.put("isUserDonor", isUserDonor);
        return jsonObject;
    }

    /**
     * Reads the two flags in the same order as the constructor's arguments.
     */
    public static UserTrust parseFromJSON(JSONObject jsonObject){
        boolean isUserPageAlmostEmpty = JSONHelper.takeBool("isUserPageAlmostEmpty", jsonObject);
        boolean isUserDonor = JSONHelper.takeBool("isUserDonor", jsonObject);
        return new UserTrust(isUserPageAlmostEmpty, isUserDonor);
    }

    @Override
    public String toString() {
        return "UserTrust{" +
                "isUserPageAlmostEmpty=" + isUserPageAlmostEmpty +
                ", isUserDonor=" + isUserDonor +
                '}';
    }
}
