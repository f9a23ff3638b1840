/*
 * Mutable record of a device id, log text and error code that the log-sending calls serialize into
 * their requests through toJSON.
 */
package com.prinevo.neutrinosdk.server.workers.common.log.data;

import net.minidev.json.JSONObject;

public class UserLog {
    private String deviceId;
    private String text;
    private String errorCode;

    public UserLog(String deviceId, String text, String errorCode) {
        this.deviceId = deviceId;
        this.text = text;
        this.errorCode = errorCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "UserLog{" +
                "deviceId='" + deviceId + '\'' +
                ", text='" + text + '\'' +
                ", errorCode='" + errorCode + '\'' +
                '}';
    }

    /**
     * Builds a fresh JSONObject on each call, so later setter changes do not reach JSON already
     * produced. Each field goes out under a key matching its name, and a null field is stored as
     * an entry with a null value.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        {
            json.put("deviceId", deviceId);
            json.put("text", text);
            json.put("errorCode", errorCode);
        }
        return json;
    }
}
