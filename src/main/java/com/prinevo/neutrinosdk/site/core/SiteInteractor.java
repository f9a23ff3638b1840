package com.prinevo.neutrinosdk.site.core;

import com.prinevo.neutrinosdk.utils.http.HttpRequestExecutor;

/**
 * Holds the HTTP executor through which a site client talks to the site.
 */
public class SiteInteractor {

    protected final HttpRequestExecutor httpRequestExecutor;

    public SiteInteractor(HttpRequestExecutor httpRequestExecutor) {
        this.httpRequestExecutor = httpRequestExecutor;
    }

    public HttpRequestExecutor getHttpRequestExecutor() {
        return httpRequestExecutor;
    }

    @Override
    public String toString() {
        return "SiteInteractor{" +
                "httpRequestExecutor=" + httpRequestExecutor +
                '}';
    }
}
