/*
 * Mutable holder for an HTTP executor's settings: a user agent, two timeout values and a list of
 * common request headers. It only stores and returns these values.
 */
package com.prinevo.neutrinosdk.utils.http;

import com.prinevo.neutrinosdk.utils.http.request.HttpRequestHeader;

import java.util.List;

public class HttpExecutorProperties {
    private String userAgent;
    private int maxTimeout;
    private int maxReadTimeout;
    private List<HttpRequestHeader> commonHeaders;

    /**
     * This constructor leaves commonHeaders null, so readers must handle a missing header list.
     */
    public HttpExecutorProperties(String userAgent, int maxTimeout, int maxReadTimeout) {
        this.userAgent = userAgent;
        this.maxTimeout = maxTimeout;
        this.maxReadTimeout = maxReadTimeout;
    }

    public HttpExecutorProperties(String userAgent, int maxTimeout, int maxReadTimeout, List<HttpRequestHeader> commonHeaders) {
        this.userAgent = userAgent;
        this.maxTimeout = maxTimeout;
        this.maxReadTimeout = maxReadTimeout;
        // The list is stored by reference and not copied, so later changes made by the caller show
        // through getCommonHeaders.
        this.commonHeaders = commonHeaders;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public int getMaxTimeout() {
        return maxTimeout;
    }

    public void setMaxTimeout(int maxTimeout) {
        this.maxTimeout = maxTimeout;
    }

    public int getMaxReadTimeout() {
        return maxReadTimeout;
    }

    public void setMaxReadTimeout(int maxReadTimeout) {
        this.maxReadTimeout = maxReadTimeout;
    }

    public List<HttpRequestHeader> getCommonHeaders() {
        return commonHeaders;
    }

    public void setCommonHeaders(List<HttpRequestHeader> commonHeaders) {
        this.commonHeaders = commonHeaders;
    }

    @Override
    public String toString() {
        return "HttpExecutorProperties{" +
                "userAgent='" + userAgent + '\'' +
                ", maxTimeout=" + maxTimeout +
                ", maxReadTimeout=" + maxReadTimeout +
                ", commonHeaders=" + commonHeaders +
                '}';
    }
}
