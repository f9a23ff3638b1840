/*
 * Bundles the per-backend settings every request needs: the base URL, HTTP executor settings, the
 * engine-invalidation observable, a cookie manager and the client versions. BackendMethod reads
 * the URL to build each endpoint, the executor settings to create its HTTP executor and the
 * versions for its version headers, and it hands the observable to the result parser before each
 * parse.
 */
package com.prinevo.neutrinosdk.server.core.method_executor;

import com.prinevo.neutrinosdk.clients.commonActionHandler.EngineInvalidationObservable;
import com.prinevo.neutrinosdk.server.core.method_executor.url.BackendURL;
import com.prinevo.neutrinosdk.utils.http.HttpExecutorProperties;

import java.net.CookieManager;

public class BackendClientProperties {
    private final BackendURL backendURL;
    private final HttpExecutorProperties httpExecutorProperties;
    private final EngineInvalidationObservable observable;
    private final CookieManager cookieManager;
    /**
     * The only mutable field; setClientVersions replaces it, and requests built afterwards read
     * the new versions when adding their version headers.
     */
    private ClientVersions clientVersions;

    public BackendClientProperties(BackendURL backendURL, HttpExecutorProperties httpExecutorProperties,
                                   ClientVersions jsClientVersion,
                                   EngineInvalidationObservable observable, CookieManager cookieManager) {
        this.backendURL = backendURL;
        this.httpExecutorProperties = httpExecutorProperties;
        this.clientVersions = jsClientVersion;
        this.observable = observable;
        this.cookieManager = cookieManager;
    }

    public BackendURL getBackendURL() {
        return backendURL;
    }

    public HttpExecutorProperties getHttpExecutorProperties() {
        return httpExecutorProperties;
    }

    public ClientVersions getClientVersions() {
        return clientVersions;
    }

    public void setClientVersions(ClientVersions clientVersions) {
        this.clientVersions = clientVersions;
    }

    public EngineInvalidationObservable getObservable() {
        return observable;
    }

    public CookieManager getCookieManager() {
        return cookieManager;
    }


    /**
     * Prints every field, so the output includes the nested objects' own toString text.
     */
    @Override
    public String toString() {
        return "BackendClientProperties{" +
                "backendURL=" + backendURL +
                ", httpExecutorProperties=" + httpExecutorProperties +
                ", observable=" + observable +
                ", cookieManager=" + cookieManager +
                ", clientVersions=" + clientVersions +
                '}';
    }
}
