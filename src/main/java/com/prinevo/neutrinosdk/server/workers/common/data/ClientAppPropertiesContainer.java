/*
 * Holds string name/value pairs and converts them to and from JSON, where they travel as an
 * "appProperties" array of ClientAppProperty objects. Parsing folds that array into a map keyed by
 * name. Serialising builds one ClientAppProperty per map entry, so property ids are not kept
 * across a round trip.
 */
package com.prinevo.neutrinosdk.server.workers.common.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class ClientAppPropertiesContainer implements Serializable {
    /**
     * Keys are property names. When input repeats a name, only the last value for it survives.
     */
    private Map<String, String> properties;

    /**
     * Keeps the given map itself rather than a copy, so later changes made through either
     * reference are seen by both.
     */
    public ClientAppPropertiesContainer(Map<String, String> values) {
        this.properties = values;
    }

    public ClientAppPropertiesContainer() {
        this.properties = new HashMap<>();
    }

    public String get(String key) {
        return properties.get(key);
    }

    public boolean containsKey(String key) {
        return properties.containsKey(key);
    }

    /**
     * Entries from the other container overwrite any entries here that have the same key.
     */
    public void putAll(ClientAppPropertiesContainer clientAppPropertiesContainer) {
        this.properties.putAll(clientAppPropertiesContainer.properties);
    }

    public static ClientAppPropertiesContainer parseFromJSON(JSONObject jsonObject) {
        JSONArray propertiesJSON = JSONHelper.takeJSONArray("appProperties", jsonObject);
        Map<String, String> propertiesList = new HashMap<>();
        for (int i = 0; i < propertiesJSON.size(); i++) {
            // Each array element must be a JSON object, or the cast throws ClassCastException.
            ClientAppProperty propertyJSON = ClientAppProperty.parseFromJSON((JSONObject) propertiesJSON.get(i));
            propertiesList.put(propertyJSON.getName(), propertyJSON.getValue());
        }
        return new ClientAppPropertiesContainer(propertiesList);
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        JSONArray propertiesJSON = new JSONArray();
        for (String key : properties.keySet()) {
            // Id is written as 0 because the map holds no ids. Entry order follows the HashMap, so
            // it is not fixed.
            propertiesJSON.add(new ClientAppProperty(0, key, properties.get(key)).toJSON());
        }
        jsonObject.put("appProperties", propertiesJSON);
        return jsonObject;
    }

    @Override
    public String toString() {
        return "ClientAppPropertiesContainer{" +
                "values=" + properties +
                '}';
    }
}
