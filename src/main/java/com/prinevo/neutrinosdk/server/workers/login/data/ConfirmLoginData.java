/*
 * Pairs a user's credentials with their stats so both travel as one JSON object under the keys
 * "credentials" and "userStats". toJSON and parseFromJSON must use the same two keys, and each
 * hands its nested object to UserCredentials or UserStats, so renaming a key on one side breaks
 * the round trip.
 */
package com.prinevo.neutrinosdk.server.workers.login.data;

import com.prinevo.neutrinosdk.server.workers.common.data.UserStats;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class ConfirmLoginData {

    private UserCredentials credentials;
    private UserStats userStats;

    public ConfirmLoginData(UserCredentials credentials, UserStats userStats) {
        this.credentials = credentials;
        this.userStats = userStats;
    }

    public UserCredentials getCredentials() {
        return credentials;
    }

    public void setCredentials(UserCredentials credentials) {
        this.credentials = credentials;
    }

    public UserStats getUserStats() {
        return userStats;
    }

    public void setUserStats(UserStats userStats) {
        this.userStats = userStats;
    }

    /**
     * Both fields must be set before calling, because a null credentials or userStats throws
     * NullPointerException when its toJSON is invoked.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("credentials", credentials.toJSON());
        jsonObject.put("userStats", userStats.toJSON());
        return jsonObject;
    }

    /**
     * Reads the two nested objects under the same keys toJSON writes and builds a new instance
     * from them.
     */
    public static ConfirmLoginData parseFromJSON(JSONObject jsonObject) {
        final UserCredentials credentials = UserCredentials.parseFromJSON(JSONHelper.takeJSON("credentials", jsonObject));
        final UserStats userStats = UserStats.parseFromJSON(JSONHelper.takeJSON("userStats", jsonObject));
        return new ConfirmLoginData(credentials, userStats);
    }

    @Override
    public String toString() {
        return "ConfirmLoginData{" +
                "credentials=" + credentials +
                ", userStats=" + userStats +
                '}';
    }
}
