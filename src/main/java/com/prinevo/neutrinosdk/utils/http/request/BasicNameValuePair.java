/*
 * Holds one request parameter as a fixed name and value, read through the NameValuePair getters;
 * toString joins them with "=" and no encoding, so ("q", "a b") gives "q=a b".
 */
package com.prinevo.neutrinosdk.utils.http.request;

/**
 * Immutable request parameter: one name and its value.
 */
public class BasicNameValuePair implements NameValuePair {
    private final String name;
    private final String value;

    public BasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
