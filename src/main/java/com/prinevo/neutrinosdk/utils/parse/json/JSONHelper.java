/*
 * Typed lookups over json-smart objects. The get* methods throw the checked ParseException, as a
 * JSONParseException, when a key is absent or a numeric value will not parse. The take* methods
 * call them and rethrow that exception as an unchecked RuntimeException. Wrong value types are not
 * checked and surface as ClassCastException from the casts.
 */
package com.prinevo.neutrinosdk.utils.parse.json;

import com.prinevo.neutrinosdk.utils.parse.core.ParseException;

import java.math.BigDecimal;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class JSONHelper {

    public static JSONObject parse(String json) {
        // Throws ClassCastException if the text parses to something other than an object, such as
        // an array or a number.
        return (JSONObject) JSONValue.parse(json);
    }

    public static String getString(String key, JSONObject j) throws ParseException {
        return (String) get(key, j);
    }

    public static int getInt(String key, JSONObject j) throws ParseException {
        // The value is converted through its text form, so 42 stored as a Long and the string "42"
        // both give 42. A value of 4.5, a present null (text "null") or a number outside int range
        // fails as a JSONParseException.
        try {
            return Integer.parseInt(
                    String.valueOf(get(key, j))
            );
        } catch (NumberFormatException e) {
            throw new JSONParseException(key, j);
        }
    }

    public static boolean getBoolean(String key, JSONObject j) throws ParseException {
        // A key present with a null value passes get and then fails with NullPointerException when
        // unboxed.
        return (Boolean) get(key, j);
    }

    public static double getDouble(String key, JSONObject j) throws ParseException {
        // BigDecimal parses the text form, so integer, decimal and exponent text are accepted, for
        // example "1e3" gives 1000.0; a null value becomes "null" and is reported as a
        // JSONParseException.
        try {
            return new BigDecimal(
                    String.valueOf(get(key, j))
            ).doubleValue();
        } catch (NumberFormatException e) {
            throw new JSONParseException(key, j);
        }
    }

    public static long getLong(String key, JSONObject j) throws ParseException {
        try {
            return Long.parseLong(
                    String.valueOf(get(key, j))
            );
        } catch (NumberFormatException e) {
            throw new JSONParseException(key, j);
        }
    }

    public static Object get(String key, JSONObject j) throws ParseException {
        // Only absent keys are rejected; a key mapped to null passes the check and returns null.
        if (!j.containsKey(key)) throw new JSONParseException(key, j);
        return j.get(key);
    }

    public static JSONObject getJSON(String key, JSONObject j) throws ParseException {
        if (!j.containsKey(key)) throw new JSONParseException(key, j);
        return (JSONObject) j.get(key);
    }

    public static JSONObject getJSON(int index, JSONArray j) throws ParseException {
        // An index past the end throws IndexOutOfBoundsException from the list rather than
        // JSONParseException; only a null element is reported, with the index as its key.
        Object o = j.get(index);
        if (o == null) throw new JSONParseException(String.valueOf(index), j);
        return (JSONObject) o;
    }

    public static JSONArray getJSONArray(String key, JSONObject j) throws ParseException {
        if (!j.containsKey(key)) throw new JSONParseException(key, j);
        return (JSONArray) j.get(key);
    }

    public static String takeString(String key, JSONObject j) {
        try {
            return getString(key, j);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public static int takeInt(String key, JSONObject j) {
        try {
            return getInt(key, j);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean takeBool(String key, JSONObject j) {
        try {
            // Calls get directly, which gives the same result as getBoolean.
            return (Boolean) get(key, j);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public static double takeDouble(String key, JSONObject j) {
        try {
            return getDouble(key, j);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public static long takeLong(String key, JSONObject j) {
        try {
            return getLong(key, j);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public static Object take(String key, JSONObject j) {
        try {
            return get(key, j);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public static JSONObject takeJSON(String key, JSONObject j) {
        try {
            return getJSON(key, j);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }
    public static JSONObject takeJSON(int index, JSONArray j) {
        try {
            return getJSON(index, j);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public static JSONArray takeJSONArray(String key, JSONObject j) {
        try {
            return getJSONArray(key, j);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }
}
