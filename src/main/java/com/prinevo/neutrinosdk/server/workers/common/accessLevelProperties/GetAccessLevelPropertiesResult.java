/*
 * Holds the outcome of the access-level properties call: OK carries the parsed properties, while
 * IO_EXCEPTION and BACKEND_EXCEPTION can carry a Throwable. Every constant has the data accessors,
 * but only OK overrides them, so calling them on the other two throws
 * UnsupportedOperationException. The setters return the constant itself so calls can be chained.
 */
package com.prinevo.neutrinosdk.server.workers.common.accessLevelProperties;

import com.prinevo.neutrinosdk.server.workers.common.data.AccessLevelProperties;

/**
 * @see GetAccessLevelPropertiesMethod
 */
public
enum GetAccessLevelPropertiesResult {
    OK() {
        // This field lives on the single OK constant, so each set replaces whatever an earlier
        // call stored.
        private AccessLevelProperties accessLevelProperties;

        @Override public String getDataName() {
            // This is the key under which the parser looks for the properties object in the
            // response JSON.
            return "accessLevelProperties";
        }

        @Override
        public GetAccessLevelPropertiesResult setAccessLevelProperties(AccessLevelProperties accessLevelProperties) {
            this.accessLevelProperties = accessLevelProperties;
            return this;
        }

        @Override public AccessLevelProperties getAccessLevelProperties() {
            return accessLevelProperties;
        }

        @Override public String toString() {
            return "GetAccessLevelPropertiesResult.OK {" +
                    "accessLevelProperties=" + accessLevelProperties +
                    "} ";
        }
    },
    IO_EXCEPTION,
    BACKEND_EXCEPTION;

    /**
     * Each constant keeps one throwable across all of its uses, and it stays until setThrowable
     * replaces it.
     */
    private Throwable throwable;

    public String getDataName() {
        throw new UnsupportedOperationException();
    }

    public GetAccessLevelPropertiesResult setAccessLevelProperties(AccessLevelProperties accessLevelProperties) {
        throw new UnsupportedOperationException();
    }

    public AccessLevelProperties getAccessLevelProperties() {
        throw new UnsupportedOperationException();
    }

    public Throwable getThrowable() {
        // This throws rather than returning null when nothing was set, for example on OK.
        if (throwable == null) {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public GetAccessLevelPropertiesResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    @Override
    public String toString() {
        return "GetAccessLevelPropertiesResult" + "{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}
