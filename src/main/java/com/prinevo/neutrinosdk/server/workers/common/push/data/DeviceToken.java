/*
 * Wraps one push token string and converts it to and from a JSON object with a single "token" key,
 * so toJSON and parseFromJSON round-trip each other.
 */
package com.prinevo.neutrinosdk.server.workers.common.push.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class DeviceToken {

    private String token;

    public DeviceToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "DeviceToken{" +
                "token='" + token + '\'' +
                '}';
    }

    /**
     * Builds the token from whatever is stored under "token". No other key is read.
     */
    public static DeviceToken parseFromJSON(JSONObject object) {
        String token = JSONHelper.takeString("token", object);

        return new DeviceToken(token);
    }

    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        object.put("token", token);

        return object;
    }
}
