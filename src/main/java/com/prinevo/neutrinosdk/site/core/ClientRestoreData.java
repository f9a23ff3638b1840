/*
 * Saved client state that converts to a JSON object or string and is refilled in place from a JSON
 * string.
 */
package com.prinevo.neutrinosdk.site.core;

import net.minidev.json.JSONObject;

public interface ClientRestoreData {

    JSONObject toJSON();

    String toJSONString();

    void fillWithJSONString(String dataJSON);
}
