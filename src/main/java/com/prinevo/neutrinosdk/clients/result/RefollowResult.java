/*
 * Enumerates refollow outcomes, each constant a chainable holder for the payload that fits it:
 * points data for OK, the underlying follow result for FOLLOW_ERROR, and a throwable for the three
 * exception constants. Every accessor in the base class throws UnsupportedOperationException, so a
 * call only succeeds on a constant whose body overrides it. There is no base throwable field, and
 * ALREADY_FOLLOWING_ON_SERVER and INVALID_PROFILE carry nothing.
 */
package com.prinevo.neutrinosdk.clients.result;

import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.site.data.result.FollowUserResult;

public enum RefollowResult {
    OK {
        // Single field on the shared OK constant; the last setPointsData call is what every holder
        // of OK sees.
        private UserPointsData userPointsData;

        // Pairs with setPointsData despite the different name; both are overridden only here.
        @Override
        public UserPointsData getUserPoints() {
            return userPointsData;
        }

        @Override
        public RefollowResult setPointsData(UserPointsData userPointsData) {
            this.userPointsData = userPointsData;
            return this;
        }

        @Override
        public String toString() {
            // super.toString() resolves to the enum's name, so the output ends with "OK".
            return "RefollowResult.OK {" +
                    "userPointsData=" + userPointsData +
                    "} " + super.toString();
        }
    },
    FOLLOW_ERROR {
        // Keeps the follow result that made the refollow fail, so callers can inspect the cause.
        private FollowUserResult followResult;

        @Override
        public FollowUserResult getFollowResult() {
            return followResult;
        }

        @Override
        public RefollowResult setFollowResult(FollowUserResult result) {
            this.followResult = result;
            return this;
        }

        @Override
        public String toString() {
            return "RefollowResult.FOLLOW_ERROR{" +
                    "caused by followUserResult=" + followResult +
                    "} " + super.toString();
        }
    },
    ALREADY_FOLLOWING_ON_SERVER,
    INVALID_PROFILE,
    PARSE_EXCEPTION {
        // Each exception constant declares its own throwable field, so a value set on IO_EXCEPTION
        // is not visible through PARSE_EXCEPTION.
        private Throwable throwable;

        @Override
        public RefollowResult setThrowable(Throwable t) {
            this.throwable = t;
            return this;
        }

        @Override
        public Throwable getThrowable() {
            // Returns null if nothing was set; there is no null check here.
            return throwable;
        }

        @Override
        public String toString() {
            return "RefollowResult.PARSE_EXCEPTION{" +
                    "t=" + throwable +
                    "} " + super.toString();
        }
    },
    IO_EXCEPTION {
        private Throwable throwable;

        @Override
        public RefollowResult setThrowable(Throwable t) {
            this.throwable = t;
            return this;
        }

        @Override
        public Throwable getThrowable() {
            return throwable;
        }

        @Override
        public String toString() {
            return "RefollowResult.IO_EXCEPTION{" +
                    "t=" + throwable +
                    "} " + super.toString();
        }
    },
    BACKEND_EXCEPTION {
        private Throwable throwable;

        @Override
        public RefollowResult setThrowable(Throwable t) {
            this.throwable = t;
            return this;
        }

        @Override
        public Throwable getThrowable() {
            return throwable;
        }

        @Override
        public String toString() {
            return "RefollowResult.BACKEND_EXCEPTION{" +
                    "t=" + throwable +
                    "} " + super.toString();
        }
    };

    /**
     * Throws for OK, FOLLOW_ERROR, ALREADY_FOLLOWING_ON_SERVER and INVALID_PROFILE, which have no
     * throwable slot.
     */
    public RefollowResult setThrowable(Throwable t) {
        throw new UnsupportedOperationException();
    }

    public Throwable getThrowable() {
        throw new UnsupportedOperationException();
    }

    public RefollowResult setPointsData(UserPointsData userPointsData) {
        throw new UnsupportedOperationException();
    }

    public UserPointsData getUserPoints(){
        throw new UnsupportedOperationException();
    }

    public FollowUserResult getFollowResult() {
        throw new UnsupportedOperationException();
    }

    public RefollowResult setFollowResult(FollowUserResult result) {
        throw new UnsupportedOperationException();
    }
}
