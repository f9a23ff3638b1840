/*
 * Mutable holder of a version number and an engine code string, converted to and from JSON under
 * the keys version and engineCode. toJSON and parseFromJSON use the same two keys, so renaming one
 * side breaks the other.
 */
package com.prinevo.neutrinosdk.server.workers.common.js.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class JsEngineData {
    private int version;
    private String engineCode;

    public JsEngineData(int version, String engineCode) {
        this.version = version;
        this.engineCode = engineCode;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getEngineCode() {
        return engineCode;
    }

    public void setEngineCode(String engineCode) {
        this.engineCode = engineCode;
    }

    @Override
    public String toString() {
        return "JsEngineData{" +
                "version=" + version +
                ", engineCode='" + engineCode + '\'' +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        {
            json.put("version", version);
            json.put("engineCode", engineCode);
        }
        return json;
    }

    /**
     * Builds a new instance from the version and engineCode entries, the same keys toJSON writes.
     * How a missing or mistyped entry is handled is left to JSONHelper.takeInt and takeString.
     */
    public static JsEngineData parseFromJSON(JSONObject json) {
        int version = JSONHelper.takeInt("version", json);
        String engineCode = JSONHelper.takeString("engineCode", json);
        return new JsEngineData(version, engineCode);
    }
}
