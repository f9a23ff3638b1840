/*
 * Holds the two version values BackendMethod sends with every request: the JS client version as
 * the Client-JS-Version header and the app version string as the Client-App-Version header. Both
 * can be changed through setters, and requests built afterwards carry the new values.
 */
package com.prinevo.neutrinosdk.server.core.method_executor;

public class ClientVersions {
    private int jsClientVersion;
    private String clientAppVersion;

    public ClientVersions(int jsClientVersion, String clientAppVersion) {
        this.jsClientVersion = jsClientVersion;
        this.clientAppVersion = clientAppVersion;
    }

    public int getJsClientVersion() {
        return jsClientVersion;
    }

    public void setJsClientVersion(int jsClientVersion) {
        this.jsClientVersion = jsClientVersion;
    }

    public String getClientAppVersion() {
        return clientAppVersion;
    }

    public void setClientAppVersion(String clientAppVersion) {
        this.clientAppVersion = clientAppVersion;
    }

    @Override
    public String toString() {
        return "ClientVersions{" +
                "jsClientVersion=" + jsClientVersion +
                ", clientAppVersion='" + clientAppVersion + '\'' +
                '}';
    }
}
