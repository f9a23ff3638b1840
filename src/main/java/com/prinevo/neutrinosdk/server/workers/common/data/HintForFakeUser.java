/*
 * Holds one text value and converts it to and from JSON under the "text" key. Unlike most types
 * beside it, it does not implement Serializable.
 */
package com.prinevo.neutrinosdk.server.workers.common.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class HintForFakeUser {
    private String text;

    /**
     * Leaves the text null until setText is called.
     */
    public HintForFakeUser() { }

    public HintForFakeUser(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "HintForFakeUser{" +
                "text='" + text + '\'' +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("text", text);
        return jsonObject;
    }

    public static HintForFakeUser parseFromJSON(JSONObject jsonObject) {
        String text = JSONHelper.takeString("text", jsonObject);
        return new HintForFakeUser(text);
    }
}
