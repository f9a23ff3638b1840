/*
 * Holds the outcome of the user access-level call: OK holds the parsed UserAccessLevelProperties,
 * while IO_EXCEPTION and BACKEND_EXCEPTION can hold a Throwable. Only OK overrides the data
 * methods. On the other constants, getDataName, setAccessLevelProperties and
 * getUserAccessLevelProperties throw UnsupportedOperationException.
 */
package com.prinevo.neutrinosdk.server.workers.common.accessLevelProperties.user;

import com.prinevo.neutrinosdk.server.workers.common.data.UserAccessLevelProperties;

public enum GetUserAccessLevelResult {
    OK() {
        // This field lives on the single OK constant, so a later set replaces the value seen by
        // every holder of OK.
        private UserAccessLevelProperties accessLevelProperties;

        @Override public String getDataName() {
            // This is the JSON key the parser reads the properties object from.
            return "userAccessLevelProperties";
        }

        @Override
        public GetUserAccessLevelResult setAccessLevelProperties(UserAccessLevelProperties accessLevelProperties) {
            this.accessLevelProperties = accessLevelProperties;
            return this;
        }

        @Override public UserAccessLevelProperties getUserAccessLevelProperties() {
            return accessLevelProperties;
        }

        @Override public String toString() {
            return "GetUserAccessLevelResult.OK" + " {" +
                    "userAccessLevelProperties=" + accessLevelProperties +
                    "}";
        }
    },
    IO_EXCEPTION,
    BACKEND_EXCEPTION;

    private Throwable throwable;

    public Throwable getThrowable() {
        // This throws when no throwable was set, as on OK or on an exception constant that was
        // never given one.
        if (throwable == null) {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public GetUserAccessLevelResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }

    public GetUserAccessLevelResult setAccessLevelProperties(UserAccessLevelProperties accessLevelProperties) {
        throw new UnsupportedOperationException();
    }

    public UserAccessLevelProperties getUserAccessLevelProperties() {
        throw new UnsupportedOperationException();
    }

    @Override public String toString() {
        // The constant name is not appended here, so IO_EXCEPTION and BACKEND_EXCEPTION print the
        // same text.
        return "GetUserAccessLevelResult" + "{" +
                "throwable=" + throwable +
                "}";
    }
}
