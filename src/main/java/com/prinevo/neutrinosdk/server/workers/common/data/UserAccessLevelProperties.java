/*
 * Groups access level properties, an access level state and a SplashState. It reads them from a
 * JSON object that holds three nested objects named after the fields. parseFromJSON hands each
 * nested object to the matching type's own parseFromJSON, and the three results are passed to the
 * constructor in field order.
 */
package com.prinevo.neutrinosdk.server.workers.common.data;

import com.prinevo.neutrinosdk.server.workers.earnings.data.SplashState;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class UserAccessLevelProperties implements Serializable {
    private AccessLevelProperties accessLevelProperties;
    private AccessLevelState accessLevelState;
    /**
     * Set only through the constructor. No getter or setter is shown for it.
     */
    private SplashState splashState;

    /**
     * Leaves all three parts null.
     */
    public UserAccessLevelProperties() {}

    public UserAccessLevelProperties(AccessLevelProperties accessLevelProperties, AccessLevelState accessLevelState, SplashState splashState) {
        this.accessLevelProperties = accessLevelProperties;
        this.accessLevelState = accessLevelState;
        this.splashState = splashState;
    }

    public AccessLevelProperties getAccessLevelProperties() {
        return accessLevelProperties;
    }

    public void setAccessLevelProperties(AccessLevelProperties accessLevelProperties) {
        this.accessLevelProperties = accessLevelProperties;
    }

    public AccessLevelState getAccessLevelState() {
        return accessLevelState;
    }

    public void setAccessLevelState(AccessLevelState accessLevelState) {
        this.accessLevelState = accessLevelState;
    }

    @Override
    public String toString() {
        return "UserAccessLevelProperties{" +
                "accessLevelProperties=" + accessLevelProperties +
                ", accessLevelState=" + accessLevelState +
                ", splashState=" + splashState +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessLevelProperties", accessLevelProperties);
        jsonObject.put("accessLevelState", accessLevelState);
        // splashState must be non-null here, because its toJSON is called directly.
        jsonObject.put("splashState", splashState.toJSON());
        return jsonObject;
    }

    public static UserAccessLevelProperties parseFromJSON(JSONObject jsonObject) {
        // Each nested object is taken with JSONHelper.takeJSON and passed to the parser of its own
        // type.
        AccessLevelProperties accessLevelProperties = AccessLevelProperties.parseFromJSON(JSONHelper.takeJSON("accessLevelProperties", jsonObject));
        AccessLevelState accessLevelState = AccessLevelState.parseFromJSON(JSONHelper.takeJSON("accessLevelState", jsonObject));
        SplashState splashState = SplashState.parseFromJSON(JSONHelper.takeJSON("splashState", jsonObject));
        return new UserAccessLevelProperties(accessLevelProperties, accessLevelState, splashState);
    }

}
