/*
 * Outcome of the app-properties call: OK holds the parsed container, while IO_EXCEPTION and
 * BACKEND_EXCEPTION can carry a Throwable. Any accessor that a constant does not override throws
 * UnsupportedOperationException, so callers must check which constant they hold before reading.
 * Each constant is one shared instance, so the stored container and throwable persist and are
 * overwritten by later calls.
 */
package com.prinevo.neutrinosdk.server.workers.common.getClientAppProperties;

import com.prinevo.neutrinosdk.server.workers.common.data.ClientAppPropertiesContainer;

public enum  GetClientAppPropertiesResult  {
    OK{
        private ClientAppPropertiesContainer container;

        @Override
        public ClientAppPropertiesContainer getContainer() {
            return container;
        }

        @Override
        public GetClientAppPropertiesResult setContainer(ClientAppPropertiesContainer container) {
            this.container = container;
            return this;
        }

        @Override
        public String getDataName() {
            return "propertiesContainer";
        }
    },
    IO_EXCEPTION,
    BACKEND_EXCEPTION;

    /**
     * Declared on the enum itself, so every constant, OK included, has its own slot; null means
     * nothing was set.
     */
    private Throwable throwable;

    public Throwable getThrowable() {
        // Reading before setThrowable, or after setting null, fails here instead of returning
        // null.
        if (throwable == null) {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public GetClientAppPropertiesResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }
    public GetClientAppPropertiesResult setContainer(ClientAppPropertiesContainer container) {
        throw new UnsupportedOperationException();
    }
    public ClientAppPropertiesContainer getContainer() {
        throw new UnsupportedOperationException();
    }
    public String getDataName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "GetClientAppPropertiesResult{" + "throwable=" + throwable + "} " + super.toString();
    }
}
