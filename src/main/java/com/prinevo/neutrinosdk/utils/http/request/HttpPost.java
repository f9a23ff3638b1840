/*
 * Extends HttpRequest with a list of name/value form parameters that make up the POST body.
 * Constructors either start with an empty ArrayList or keep the caller's list reference, so later
 * calls to addRequestParam change that same list. The String constructors that take data leave the
 * headers as the base class's empty list.
 */
package com.prinevo.neutrinosdk.utils.http.request;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HttpPost extends HttpRequest {

    /**
     * May be null if a null list is passed to a constructor or to setRequestData; addRequestParam
     * recreates it in that case.
     */
    protected List<NameValuePair> requestData;

    public HttpPost(String urlAsString) throws MalformedURLException {
        super(urlAsString);
        requestData = new ArrayList<>();
    }

    public HttpPost(URL url) {
        super(url);
        requestData = new ArrayList<>();
    }

    public HttpPost(String urlAsString, List<NameValuePair> requestData) throws MalformedURLException {
        super(urlAsString);
        this.requestData = requestData;
    }

    public HttpPost(URL url, List<NameValuePair> requestData) {
        super(url);
        this.requestData = requestData;
    }

    public HttpPost(URL url, List<HttpRequestHeader> httpRequestHeaders, List<NameValuePair> requestData) {
        super(url, httpRequestHeaders);
        this.requestData = requestData;
    }

    public HttpPost(String urlAsString, List<HttpRequestHeader> httpRequestHeaders, List<NameValuePair> requestData) throws MalformedURLException {
        super(urlAsString, httpRequestHeaders);
        this.requestData = requestData;
    }

    public List<NameValuePair> getRequestData() {
        return requestData;
    }

    public void setRequestData(List<NameValuePair> requestData) {
        this.requestData = requestData;
    }

    /**
     * Appends a BasicNameValuePair with no check for duplicate keys, so a repeated key becomes a
     * separate entry in insertion order.
     */
    public void addRequestParam(String key, String value) {
        ensureRequestParamsStorageCreated();
        requestData.add(new BasicNameValuePair(key, value));
    }

    private void ensureRequestParamsStorageCreated() {
        if (requestData == null) {
            requestData = new ArrayList<>();
        }
    }

    @Override
    public String toString() {
        // Appends the base class text, so the URL and headers follow the parameters.
        return "HttpPost{" +
                "requestData=" + requestData +
                "} " + super.toString();
    }

    @Override
    public String getMethodTypeName() {
        return "POST";
    }

}
