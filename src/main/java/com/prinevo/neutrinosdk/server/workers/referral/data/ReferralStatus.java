/*
 * Carries one flag, canSpecifyInviter, and converts it to and from a JSONObject. The flag is
 * stored under a key of the same name, and parseFromJSON reads it back with JSONHelper.takeBool.
 */
package com.prinevo.neutrinosdk.server.workers.referral.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class ReferralStatus implements Serializable {

    private boolean canSpecifyInviter;

    /**
     * Without an argument the flag keeps the Java default of false until the setter changes it.
     */
    public ReferralStatus() {
    }

    public ReferralStatus(boolean canSpecifyInviter) {
        this.canSpecifyInviter = canSpecifyInviter;
    }

    public boolean isCanSpecifyInviter() {
        return canSpecifyInviter;
    }

    public void setCanSpecifyInviter(boolean canSpecifyInviter) {
        this.canSpecifyInviter = canSpecifyInviter;
    }

    /**
     * The flag is boxed as a Boolean, so the JSON holds true or false under the key that
     * parseFromJSON reads.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("canSpecifyInviter", canSpecifyInviter);
        return jsonObject;
    }

    public static ReferralStatus parseFromJSON(JSONObject jsonObject) {
        boolean canSpecifyInviter = JSONHelper.takeBool("canSpecifyInviter", jsonObject);
        return new ReferralStatus(canSpecifyInviter);
    }

    @Override
    public String toString() {
        return "ReferralStatus{" +
                "canSpecifyInviter=" + canSpecifyInviter +
                '}';
    }
}
