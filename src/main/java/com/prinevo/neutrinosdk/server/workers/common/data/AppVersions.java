/*
 * Pairs a client app version with a server app version as integers.
 * CheckBackendVersionResult.OLD_APP_VERSION carries one, read by parseFromJSON from the
 * version-check response.
 */
package com.prinevo.neutrinosdk.server.workers.common.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import net.minidev.json.JSONObject;

@AllArgsConstructor
@NoArgsConstructor
public class AppVersions implements Serializable {
    @Getter
    @Setter
    private int clientAppVersion;
    @Getter
    @Setter
    private int serverAppVersion;

    @Override
    public String toString() {
        return "AppVersions{" + "clientAppVersion=" + clientAppVersion + ", serverAppVersion=" + serverAppVersion + "}";
    }

    public static AppVersions parseFromJSON(JSONObject jsonObject) {
        int clientAppVersion = JSONHelper.takeInt("clientAppVersion", jsonObject);
        int serverAppVersion = JSONHelper.takeInt("serverAppVersion", jsonObject);
        // @AllArgsConstructor takes clientAppVersion first and serverAppVersion second, as
        // declared, so swapping the fields would swap the values with no error.
        return new AppVersions(clientAppVersion, serverAppVersion);
    }

    /**
     * Writes the same two keys that parseFromJSON reads, so the pair round-trips.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("clientAppVersion", clientAppVersion);
        jsonObject.put("serverAppVersion", serverAppVersion);
        return jsonObject;

    }
}
