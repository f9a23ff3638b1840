/*
 * Pairs the shared client settings with the name of one backend method, wrapped in a
 * BackendMethodName on construction; BackendMethod reads both to build its URL and headers.
 */
package com.prinevo.neutrinosdk.server.core.method_executor;

public class BackendMethodProperties {
    private BackendClientProperties clientProperties;
    private BackendMethodName methodName;

    public BackendMethodProperties(BackendClientProperties clientProperties, String methodName) {
        this.clientProperties = clientProperties;
        this.methodName = new BackendMethodName(methodName);
    }

    public BackendClientProperties getClientProperties() {
        return clientProperties;
    }

    public BackendMethodName getMethodName() {
        return methodName;
    }

    @Override
    public String toString() {
        return "BackendMethodProperties{" +
                "clientProperties=" + clientProperties +
                ", methodName=" + methodName +
                '}';
    }
}
