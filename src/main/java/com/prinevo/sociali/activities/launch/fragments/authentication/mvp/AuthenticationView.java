/*
 * Declares the callbacks the authentication presenter sends to its view, plus the Error values it
 * reports. Four Error constants have bodies with their own throwable field, so they can carry a
 * cause. The other four use the base methods, which reject any access to a cause.
 */
package com.prinevo.sociali.activities.launch.fragments.authentication.mvp;

import com.arellomobile.mvp.MvpView;

public interface AuthenticationView extends MvpView {

    enum Error {
        /**
         * Constant-specific body: the throwable lives on this single shared constant, so each
         * setThrowable replaces the cause seen by every earlier holder.
         */
        PARSE_ERROR {
            private Throwable throwable;

            @Override
            public Throwable getThrowable() {
                return throwable;
            }

            @Override
            public Error setThrowable(Throwable throwable) {
                this.throwable = throwable;
                // Returns this same constant so the call can be passed straight to
                // onAuthenticationError.
                return this;
            }

            @Override
            public String toString() {
                // Prints the stored throwable after a fixed literal prefix.
                return "$classname{" +
                        "throwable=" + throwable +
                        '}';
            }
        },
        SERVER_ERROR {
            private Throwable throwable;

            @Override
            public Throwable getThrowable() {
                return throwable;
            }

            @Override
            public Error setThrowable(Throwable throwable) {
                this.throwable = throwable;
                return this;
            }

            @Override
            public String toString() {
                return "$classname{" +
                        "throwable=" + throwable +
                        '}';
            }
        },
        CONNECTION_ERROR {
            private Throwable throwable;

            @Override
            public Throwable getThrowable() {
                return throwable;
            }

            @Override
            public Error setThrowable(Throwable throwable) {
                this.throwable = throwable;
                return this;
            }

            @Override
            public String toString() {
                return "$classname{" +
                        "throwable=" + throwable +
                        '}';
            }
        },
        SMT_WENT_WRONG {
            private Throwable throwable;

            @Override
            public Throwable getThrowable() {
                return throwable;
            }

            @Override
            public Error setThrowable(Throwable throwable) {
                this.throwable = throwable;
                return this;
            }

            @Override
            public String toString() {
                return "$classname{" +
                        "throwable=" + throwable +
                        '}';
            }
        },
        /**
         * These constants have no body, so getThrowable and setThrowable throw
         * UnsupportedOperationException for them.
         */
        OLD_APP_VERSION_ERROR,
        INVALID_DEVICE_ID_ERROR,
        NOT_AUTHENTICATED_ERROR,
        UNEXPECTED_SITE_ERROR;

        /**
         * Default for constants without a body; callers must know from the constant itself whether
         * a cause exists before asking for it.
         */
        public Throwable getThrowable() {
            throw new UnsupportedOperationException();
        }

        public Error setThrowable(Throwable throwable) {
            throw new UnsupportedOperationException();
        }

    }

    void onAuthenticationTaskStarted();

    void onAuthenticationTaskStopped();

    void onAuthenticated();

    void onAuthenticationError(Error error);

}
