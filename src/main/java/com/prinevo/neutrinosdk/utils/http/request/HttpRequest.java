/*
 * Abstract base for outgoing requests that holds a target URL and a mutable header list;
 * subclasses supply only the method name through getMethodTypeName. The String constructors parse
 * the URL and throw MalformedURLException on bad input. The constructors that take a list store it
 * as given.
 */
package com.prinevo.neutrinosdk.utils.http.request;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class HttpRequest {

    protected URL url;
    protected List<HttpRequestHeader> httpRequestHeaders;

    public HttpRequest(String urlAsString) throws MalformedURLException {
        url = new URL(urlAsString);
        // Starts with zero capacity, so a request without headers reserves no backing slots.
        httpRequestHeaders = new ArrayList<>(0);
    }

    public HttpRequest(URL url) {
        this.url = url;
        httpRequestHeaders = new ArrayList<>(0);
    }

    public HttpRequest(URL url, List<HttpRequestHeader> httpRequestHeaders) {
        this.url = url;
        this.httpRequestHeaders = httpRequestHeaders;
    }

    public HttpRequest(String urlAsString, List<HttpRequestHeader> httpRequestHeaders) throws MalformedURLException {
        url = new URL(urlAsString);
        this.httpRequestHeaders = httpRequestHeaders;
    }

    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public List<HttpRequestHeader> getHttpRequestHeaders() {
        return httpRequestHeaders;
    }

    public void setHttpRequestHeaders(List<HttpRequestHeader> httpRequestHeaders) {
        this.httpRequestHeaders = httpRequestHeaders;
    }

    public HttpRequest addHeader(String name, String value) {
        return addHeader(new HttpRequestHeader(name, value));
    }

    /**
     * Adds to whatever list the request holds. A null list from a constructor or setter throws
     * NullPointerException, and headers with the same name are not merged. Returns this so calls
     * can be chained.
     */
    public HttpRequest addHeader(HttpRequestHeader header) {
        httpRequestHeaders.add(header);
        return this;
    }

    @Override
    public String toString() {
        return "HttpRequest{" +
                "url=" + url +
                ", httpRequestHeaders=" + httpRequestHeaders +
                '}';
    }

    public abstract String getMethodTypeName();
}
