/*
 * Represents a GET request with no body: each constructor passes its URL, and any header list,
 * straight to HttpRequest. The only behavior it adds is reporting "GET" as the method name.
 */
package com.prinevo.neutrinosdk.utils.http.request;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class HttpGet extends HttpRequest {

    public HttpGet(URL url) {
        super(url);
    }

    public HttpGet(URL url, List<HttpRequestHeader> httpRequestHeaders) {
        super(url, httpRequestHeaders);
    }

    public HttpGet(String urlAsString, List<HttpRequestHeader> httpRequestHeaders) throws MalformedURLException {
        super(urlAsString, httpRequestHeaders);
    }

    public HttpGet(String urlAsString) throws MalformedURLException {
        super(urlAsString);
    }

    @Override
    public String getMethodTypeName() {
        return "GET";
    }
}
