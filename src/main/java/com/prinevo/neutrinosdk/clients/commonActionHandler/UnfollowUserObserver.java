package com.prinevo.neutrinosdk.clients.commonActionHandler;

import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide singleton with the same structure as ClientErrorObserver, but register and
 * unregister return nothing. It is unsynchronized. onUnfollowUser iterates over a snapshot, so a
 * handler may register or unregister from inside its callback.
 */
public class UnfollowUserObserver {
    private Set<UnfollowUserHandler> handlers = new HashSet<>();

    private UnfollowUserObserver() {
    }

    public static UnfollowUserObserver getInstance() {
        return InstanceHolder.instance;
    }

    public void register(UnfollowUserHandler handler) {
        handlers.add(handler);
    }

    public void unregister(UnfollowUserHandler handler) {
        handlers.remove(handler);
    }

    public void onUnfollowUser() {
        for (UnfollowUserHandler handler : new HashSet<>(handlers)) {
            // register has no null check and a HashSet can hold one null, so the null is skipped
            // here instead of failing.
            if (handler != null) {
                handler.onUnfollowDetected();
            }
        }
    }

    private static final class InstanceHolder {
        private static final UnfollowUserObserver instance = new UnfollowUserObserver();
    }
}
