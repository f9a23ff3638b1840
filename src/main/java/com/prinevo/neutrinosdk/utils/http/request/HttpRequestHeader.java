/*
 * Holds one header as a fixed key and value with getters; nothing here checks or changes either of
 * them.
 */
package com.prinevo.neutrinosdk.utils.http.request;

/**
 * One HTTP request header as a key and its value.
 */
public class HttpRequestHeader {
    private final String key;
    private final String value;

    public HttpRequestHeader(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Used for debug output only; for example, ("Accept", "text/html") gives
        // HttpRequestHeader{key='Accept', value='text/html'}.
        return "HttpRequestHeader{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
