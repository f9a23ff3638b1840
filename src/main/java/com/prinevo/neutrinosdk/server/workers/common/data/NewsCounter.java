/*
 * Holds one named counter: an int id, an int value, a visibility flag and a resource URL. It
 * converts to and from JSON under keys that match the field names. NewsCountersContainer stores
 * these objects keyed by counterName, so that field serves as their lookup key there.
 */
package com.prinevo.neutrinosdk.server.workers.common.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class NewsCounter implements Serializable {
    private int id;
    /**
     * Changing this after the counter is placed in a NewsCountersContainer map does not move its
     * map key.
     */
    private String counterName;
    private int counterValue;
    /**
     * The getter is isVisible() and the setter is setVisible(), while the JSON key keeps the full
     * field name "isVisible".
     */
    private boolean isVisible;
    private String resourceURL;

    /**
     * Leaves the numbers at 0, the flag false and both strings null.
     */
    public NewsCounter() { }

    public NewsCounter(int id, String counterName, int counterValue, boolean isVisible, String resourceURL) {
        this.id = id;
        this.counterName = counterName;
        this.counterValue = counterValue;
        this.isVisible = isVisible;
        this.resourceURL = resourceURL;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCounterName() {
        return counterName;
    }

    public void setCounterName(String counterName) {
        this.counterName = counterName;
    }

    public int getCounterValue() {
        return counterValue;
    }

    public void setCounterValue(int counterValue) {
        this.counterValue = counterValue;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public String getResourceURL() {
        return resourceURL;
    }

    public void setResourceURL(String resourceURL) {
        this.resourceURL = resourceURL;
    }

    @Override
    public String toString() {
        return "NewsCounter{" +
                "id=" + id +
                ", counterName='" + counterName + '\'' +
                ", counterValue=" + counterValue +
                ", isVisible=" + isVisible +
                ", resourceURL='" + resourceURL + '\'' +
                '}';
    }

    /**
     * Writes all five fields under the keys that parseFromJSON reads back.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("counterName", counterName);
        jsonObject.put("counterValue", counterValue);
        jsonObject.put("isVisible", isVisible);
        jsonObject.put("resourceURL", resourceURL);
        return jsonObject;
    }

    public static NewsCounter parseFromJSON(JSONObject jsonObject) {
        int id = JSONHelper.takeInt("id", jsonObject);
        String counterName = JSONHelper.takeString("counterName", jsonObject);
        int counterValue = JSONHelper.takeInt("counterValue", jsonObject);
        // The flag is read with JSONHelper.takeBool. The two counts are read with takeInt and the
        // two texts with takeString.
        boolean isVisible = JSONHelper.takeBool("isVisible", jsonObject);
        String resourceURL = JSONHelper.takeString("resourceURL", jsonObject);
        return new NewsCounter(id, counterName, counterValue, isVisible, resourceURL);
    }
}
