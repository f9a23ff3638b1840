/*
 * Carries the failing key, or an array index as text, together with its container. The message is
 * built only when requested and embeds the container's full text.
 */
package com.prinevo.neutrinosdk.utils.parse.json;

import com.prinevo.neutrinosdk.utils.parse.core.ParseException;

public class JSONParseException extends ParseException {

    private String key;

    private Object jsonObject;

    public JSONParseException(String key, Object jsonObject) {
        this.key = key;
        this.jsonObject = jsonObject;
    }

    @Override
    public String getMessage() {
        return String.format("Key: %s doesn't exists in JSON: %s", key, jsonObject);
    }
}
