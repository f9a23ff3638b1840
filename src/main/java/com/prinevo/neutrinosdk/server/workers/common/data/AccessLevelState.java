/*
 * Holds a user's current access level, the seconds left before it expires and whether it is
 * persistent, and converts it to and from JSON under matching keys.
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
public class AccessLevelState implements Serializable {
    @Getter
    @Setter
    private int accessLevel;
    @Getter
    @Setter
    private long remainsSecondsToExpire;
    /**
     * Lombok names this boolean's accessors isPersistent and setPersistent, while the JSON key
     * keeps the field name isPersistent.
     */
    @Getter
    @Setter
    private boolean isPersistent;

    @Override
    public String toString() {
        return "AccessLevelState{" + "accessLevel=" + accessLevel + ", remainsSecondsToExpire=" + remainsSecondsToExpire
                + ", isPersistent=" + isPersistent + "}";
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessLevel", accessLevel);
        jsonObject.put("remainsSecondsToExpire", remainsSecondsToExpire);
        jsonObject.put("isPersistent", isPersistent);
        return jsonObject;
    }

    public static AccessLevelState parseFromJSON(JSONObject jsonObject) {
        int accessLevel = JSONHelper.takeInt("accessLevel", jsonObject);
        long remainsSecondsToExpire = JSONHelper.takeLong("remainsSecondsToExpire", jsonObject);
        boolean isPersistent = JSONHelper.takeBool("isPersistent", jsonObject);
        // Arguments follow field declaration order, which @AllArgsConstructor uses for its
        // parameters, so reordering the fields changes the meaning of this call.
        return new AccessLevelState(accessLevel, remainsSecondsToExpire, isPersistent);
    }
}
