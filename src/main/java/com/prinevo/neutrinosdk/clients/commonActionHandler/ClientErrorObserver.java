/*
 * Process-wide singleton registry that passes each reported site or backend error to every
 * registered ClientErrorHandler, until that handler unregisters.
 */
package com.prinevo.neutrinosdk.clients.commonActionHandler;

import android.support.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

public class ClientErrorObserver {
    /**
     * Membership follows each handler's equals and hashCode, so a handler is held once and the
     * notification order is unspecified.
     */
    private Set<ClientErrorHandler> handlers = new HashSet<>();

    private ClientErrorObserver() {
    }

    public static ClientErrorObserver getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        /**
         * Created once, on the first getInstance call, when the JVM initializes the holder class.
         */
        private static ClientErrorObserver instance = new ClientErrorObserver();
    }

    public boolean register(@NonNull ClientErrorHandler handler) {
        // False when an equal handler is already registered.
        return handlers.add(handler);
    }

    public boolean unregister(@NonNull ClientErrorHandler handler) {
        // False when no equal handler was registered.
        return handlers.remove(handler);
    }

    /**
     * Iterates over a snapshot, so a handler may register or unregister from inside its
     * callback; such changes take effect from the next notification.
     */
    public void notifyOnSiteError(ClientErrorHandler.SiteError error) {
        for (ClientErrorHandler handler : new HashSet<>(handlers)) {
            handler.onInstagramError(error);
        }
    }

    public void notifyOnBackendError(ClientErrorHandler.BackendError error) {
        for (ClientErrorHandler handler : new HashSet<>(handlers)) {
            handler.onBackendError(error);
        }
    }
}
