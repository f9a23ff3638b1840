/*
 * Carries the user URL and numeric site user id sent when asking for a login status text,
 * serialized flat under the keys "userURL" and "siteUserId", which parseFromJSON reads back
 * through JSONHelper.
 */
package com.prinevo.neutrinosdk.server.workers.login.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class RegistrationData {

    private String userURL;
    private long siteUserId;

    public RegistrationData(String userURL, long siteUserId) {
        this.userURL = userURL;
        this.siteUserId = siteUserId;
    }

    public String getUserURL() {
        return userURL;
    }

    public void setUserURL(String userURL) {
        this.userURL = userURL;
    }

    public long getSiteUserId() {
        return siteUserId;
    }

    public void setSiteUserId(long siteUserId) {
        this.siteUserId = siteUserId;
    }

    /**
     * The long is written as-is, so parseFromJSON must read it with takeLong under the same
     * "siteUserId" key; UserCredentials names its matching value "userSiteId", so the two JSON
     * shapes are not interchangeable.
     */
    public JSONObject toJSON() {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("userURL", userURL);
        jsonObject.put("siteUserId", siteUserId);
        return jsonObject;
    }

    public static RegistrationData parseFromJSON(JSONObject jsonObject) {
        final String userURL = JSONHelper.takeString("userURL", jsonObject);
        final long siteUserId = JSONHelper.takeLong("siteUserId", jsonObject);
        return new RegistrationData(userURL, siteUserId);
    }

    @Override
    public String toString() {
        return "RegistrationData{" +
                "userURL='" + userURL + '\'' +
                ", siteUserId=" + siteUserId +
                '}';
    }
}
