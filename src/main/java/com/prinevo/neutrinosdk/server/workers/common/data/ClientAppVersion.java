/*
 * Wraps a single version name and converts it to and from a JSON object with one "name" key.
 */
package com.prinevo.neutrinosdk.server.workers.common.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class ClientAppVersion implements Serializable {
    private String name;

    /**
     * Leaves the name null until setName is called.
     */
    public ClientAppVersion() { }

    public ClientAppVersion(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ClientAppVersion{" +
                "name='" + name + '\'' +
                '}';
    }

    /**
     * Reads the same "name" key that toJSON writes.
     */
    public static ClientAppVersion parseFromJSON(JSONObject jsonObject) {
        String name = JSONHelper.takeString("name", jsonObject);
        return new ClientAppVersion(name);
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", name);
        return jsonObject;
    }
}
