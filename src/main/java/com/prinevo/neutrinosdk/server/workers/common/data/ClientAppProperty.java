/*
 * Stores one id/name/value triple and converts it to and from a JSON object under the keys "id",
 * "name" and "value". ClientAppPropertiesContainer uses it for each array element.
 */
package com.prinevo.neutrinosdk.server.workers.common.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class ClientAppProperty implements Serializable {
    private int id;
    private String name;
    private String value;

    public ClientAppProperty(int id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Writes the same three keys that parseFromJSON reads, so the output of one can be fed into
     * the other.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("name", name);
        jsonObject.put("value", value);
        return jsonObject;
    }

    public static ClientAppProperty parseFromJSON(JSONObject jsonObject) {
        // The id is read as an int through JSONHelper, and the name and value are read as strings.
        int id = JSONHelper.takeInt("id", jsonObject);
        String name = JSONHelper.takeString("name", jsonObject);
        String value = JSONHelper.takeString("value", jsonObject);
        return new ClientAppProperty(id, name, value);
    }

    @Override
    public String toString() {
        return "ClientAppProperty{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

}
