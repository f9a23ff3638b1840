/*
 * Singleton whose one instance is made when the holder class initializes on the first
 * getInstance() call.
 */
package com.prinevo.sociali.base;

public class ScreenRouter {

    public static ScreenRouter getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final ScreenRouter instance = new ScreenRouter();
    }
}
