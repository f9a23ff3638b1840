/*
 * Wraps the endpoint name that BackendMethod appends to the base URL; toString yields the bare
 * name.
 */
package com.prinevo.neutrinosdk.server.core.method_executor;

public class BackendMethodName {
    private String name;

    public BackendMethodName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
