/*
 * Pluggable storage that saves and loads a client's state as one string.
 */
package com.prinevo.neutrinosdk.clients;

public interface ClientLifeCycleManager {
    void saveToStorage(String data);

    String loadFromStorage();
}
