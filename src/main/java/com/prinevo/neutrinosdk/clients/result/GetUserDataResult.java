/*
 * Outcome of loading a user's data. Only OK carries UserData; on the other constants, its getter
 * and setter throw UnsupportedOperationException. Every constant has one Throwable slot, and
 * getThrowable throws UnsupportedOperationException until setThrowable has filled it, OK included.
 */
package com.prinevo.neutrinosdk.clients.result;

import com.prinevo.neutrinosdk.site.data.UserData;

public enum GetUserDataResult {
    OK {
        private UserData userData;

        @Override
        public UserData getUserData() {
            return userData;
        }

        @Override
        public GetUserDataResult setUserData(UserData userData) {
            this.userData = userData;
            return this;
        }

        @Override
        public String toString() {
            // Overrides the enum-level toString, so OK does not print the throwable.
            return "GetUserDataResult." + OK.name() + " {" +
                    "userData=" + userData +
                    "} ";
        }
    },
    IO_EXCEPTION, NO_SUCH_USER_EXCEPTION, PARSE_EXCEPTION;

    private Throwable throwable;

    public UserData getUserData() {
        throw new UnsupportedOperationException();
    }


    public GetUserDataResult setUserData(UserData userData) {
        throw new UnsupportedOperationException();
    }

    public Throwable getThrowable() {
        if (throwable == null) {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public GetUserDataResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    @Override
    public String toString() {
        // Error constants print like "GetUserDataResult{throwable=null} IO_EXCEPTION", where the
        // last part is the constant name.
        return GetUserDataResult.class.getSimpleName() + "{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}
