/*
 * Decodes URL-safe Base64 text and returns the bytes as a string in the platform default charset.
 */
package com.prinevo.neutrinosdk.server.core.method_executor.url;

import android.util.Base64;

public class URLDecode {
    public static String decode(String urlEncoded) {
        return new String(Base64.decode(urlEncoded.getBytes(), Base64.URL_SAFE));
    }
}
