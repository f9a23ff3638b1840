/*
 * Holds the values that identify a user: a URL, a string key and a numeric site id. It converts to
 * and from a flat JSON object, and because it is Serializable it can also go through Java
 * serialization using its three fields. ConfirmLoginData nests it under "credentials".
 */
package com.prinevo.neutrinosdk.server.workers.login.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class UserCredentials implements Serializable {

    private String userURL;
    private String securedKey;
    private long userSiteId;

    public UserCredentials(String userURL, String securedKey, long userSiteId) {
        this.userURL = userURL;
        this.securedKey = securedKey;
        this.userSiteId = userSiteId;
    }

    public String getUserURL() {
        return userURL;
    }

    public void setUserURL(String userURL) {
        this.userURL = userURL;
    }

    public String getSecuredKey() {
        return securedKey;
    }

    public void setSecuredKey(String securedKey) {
        this.securedKey = securedKey;
    }

    public long getUserSiteId() {
        return userSiteId;
    }

    public void setUserSiteId(long userSiteId) {
        this.userSiteId = userSiteId;
    }

    /**
     * These key names are what parseFromJSON reads back; the id is written as "userSiteId", not
     * the "siteUserId" used by RegistrationData.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userURL", userURL);
        jsonObject.put("securedKey", securedKey);
        jsonObject.put("userSiteId", userSiteId);
        return jsonObject;
    }

    public static UserCredentials parseFromJSON(JSONObject jsonObject) {
        final String userURL = JSONHelper.takeString("userURL", jsonObject);
        final String securedKey = JSONHelper.takeString("securedKey", jsonObject);
        // The local name differs from the key, but the value read is the "userSiteId" entry
        // written by toJSON, passed as the third constructor argument.
        final long siteUserId = JSONHelper.takeLong("userSiteId", jsonObject);
        return new UserCredentials(userURL, securedKey, siteUserId);
    }

    @Override
    public String toString() {
        return "UserCredentials{" +
                "userURL='" + userURL + '\'' +
                ", securedKey='" + securedKey + '\'' +
                ", userSiteId=" + userSiteId +
                '}';
    }
}
