/*
 * Application subclass that keeps a static reference to itself, returned by get().
 */
package com.prinevo.sociali.application;

public class App extends AppInitializer {
    private static App instance;

    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate() so App.get() is already non-null for anything that runs
        // during it.
        instance = this;
        super.onCreate();
    }
}
