/*
 * Outcome of an authentication attempt, one enum constant per case; some constants also carry a
 * payload through constant-specific bodies. The base methods at the bottom throw
 * UnsupportedOperationException, and each payload constant overrides only its own pair. OK holds
 * the AfterLoginDataPack; PARSE_EXCEPTION, IO_EXCEPTION and BACKEND_EXCEPTION hold a Throwable;
 * OLD_APP_VERSION holds AppVersions. Setters return the constant, so a result is filled and
 * returned in one expression. Each constant is one shared instance, so a payload set on it
 * replaces the earlier one for everyone holding that constant.
 */
package com.prinevo.neutrinosdk.clients.result;

import com.prinevo.neutrinosdk.server.workers.common.data.AppVersions;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.AfterLoginDataPack;

import java.io.Serializable;

/**
 * Serializing an enum constant writes only its name, so payload fields are not carried through
 * serialization.
 */
public enum AuthenticationResult implements Serializable {
    OK {
        private AfterLoginDataPack afterLoginDataPack;

        @Override
        public AfterLoginDataPack getAfterLoginDataPack() {
            return afterLoginDataPack;
        }

        @Override
        public AuthenticationResult setAfterLoginDataPack(AfterLoginDataPack afterLoginDataPack) {
            this.afterLoginDataPack = afterLoginDataPack;
            return this;
        }

        // Ends with a trailing space, e.g. "AuthenticationResult.OK {afterLoginDataPack=null} ".
        @Override
        public String toString() {
            return "AuthenticationResult." + OK.name() + " {" +
                    "afterLoginDataPack=" + afterLoginDataPack +
                    "} ";
        }
    },
    /**
     * Carries no payload, so any payload getter or setter on it throws
     * UnsupportedOperationException.
     */
    WRONG_LOGIN_DATA,
    PARSE_EXCEPTION {
        private Throwable throwable;

        @Override
        public Throwable getThrowable() {
            return throwable;
        }

        @Override
        public AuthenticationResult setThrowable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }

        @Override
        public String toString() {
            // super.toString() here is Enum.toString, which gives the constant name, so an unset
            // result prints "AuthenticationResult.PARSE_EXCEPTION{throwable=null}
            // PARSE_EXCEPTION".
            return "AuthenticationResult." + PARSE_EXCEPTION.name() + "{" +
                    "throwable=" + throwable +
                    "} " + super.toString();
        }
    },
    IO_EXCEPTION {
        private Throwable throwable;

        @Override
        public Throwable getThrowable() {
            return throwable;
        }

        @Override
        public AuthenticationResult setThrowable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }

        @Override
        public String toString() {
            return "AuthenticationResult." + IO_EXCEPTION.name() + "{" +
                    "throwable=" + throwable +
                    "} " + super.toString();
        }
    },
    BACKEND_EXCEPTION {
        private Throwable throwable;

        @Override
        public Throwable getThrowable() {
            return throwable;
        }

        @Override
        public AuthenticationResult setThrowable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }

        @Override
        public String toString() {
            return "AuthenticationResult." + BACKEND_EXCEPTION.name() + "{" +
                    "throwable=" + throwable +
                    "} " + super.toString();
        }
    },
    OLD_APP_VERSION {
        private AppVersions appVersions;

        @Override
        public AuthenticationResult setAppVersions(AppVersions appVersions) {
            this.appVersions = appVersions;
            return this;
        }

        @Override
        public AppVersions getAppVersions() {
            return appVersions;
        }

        @Override
        public String toString() {
            return "AuthenticationResult." + OLD_APP_VERSION.name() + " {" +
                    "appVersions=" + appVersions +
                    "} " + super.toString();
        }
    },
    /**
     * Like WRONG_LOGIN_DATA, these three carry no payload.
     */
    INVALID_DEVICE_ID,
    NOT_AUTHENTICATED,
    UNEXPECTED_SITE_ERROR;

    /**
     * Reached only by constants without their own override, so getThrowable works only on the
     * three exception constants and throws on every other one.
     */
    public Throwable getThrowable() {
        throw new UnsupportedOperationException();
    }

    public AuthenticationResult setThrowable(Throwable throwable) {
        throw new UnsupportedOperationException();
    }

    public AfterLoginDataPack getAfterLoginDataPack() {
        throw new UnsupportedOperationException();
    }

    public AuthenticationResult setAfterLoginDataPack(AfterLoginDataPack afterLoginDataPack) {
        throw new UnsupportedOperationException();
    }

    public AuthenticationResult setAppVersions(AppVersions appVersions) {
        throw new UnsupportedOperationException();
    }

    public AppVersions getAppVersions() {
        throw new UnsupportedOperationException();
    }
}
