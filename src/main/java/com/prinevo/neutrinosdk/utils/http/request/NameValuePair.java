/*
 * Read-only name and value pair used for POST body parameters.
 */
package com.prinevo.neutrinosdk.utils.http.request;

public interface NameValuePair {
    String getName();

    String getValue();
}
