/*
 * Outcome of claiming a point for following, one enum constant per case. Only GOT_POINT carries
 * UserPointsData and a data name; on every other constant, those three methods throw
 * UnsupportedOperationException. Every constant also has a Throwable slot, and its getter returns
 * null when nothing is set instead of throwing.
 */
package com.prinevo.neutrinosdk.clients.result;

import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;

public enum EarnPointForFollowingResult {
    GOT_POINT {
        private UserPointsData userPointsData;

        @Override
        public EarnPointForFollowingResult setUserPointsData(UserPointsData userPointsData) {
            this.userPointsData = userPointsData;
            return this;
        }

        @Override
        public UserPointsData getUserPointsData() {
            return userPointsData;
        }

        @Override
        public String getDataName() {
            // Fixed label for the payload, the same as the field's name.
            return "userPointsData";
        }

        @Override
        public String toString() {
            // Prints only the payload and not the throwable, e.g.
            // "EarnPointForFollowingResult.GOT_POINT {userPointsData=...} ".
            return "EarnPointForFollowingResult." + GOT_POINT.name() + " {" +
                    "userPointsData=" + userPointsData +
                    "} ";
        }
    }, ALREADY_FOLLOWING_ON_SITE, ALREADY_FOLLOWING_ON_BACKEND, INVALID_PROFILE, USER_NOT_FOLLOWED_ERROR,
    USER_PAGE_IS_PRIVATE, IO_EXCEPTION, BACKEND_EXCEPTION, PARSE_EXCEPTION, USER_NOT_IN_TOP;

    private Throwable throwable;

    public EarnPointForFollowingResult setUserPointsData(UserPointsData userPointsData) {
        throw new UnsupportedOperationException();
    }

    public UserPointsData getUserPointsData() {
        throw new UnsupportedOperationException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }

    public Throwable getThrowable() {
        return this.throwable;
    }

    public EarnPointForFollowingResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    @Override
    public String toString() {
        // Used by constants without their own toString, e.g.
        // "EarnPointForFollowingResult{throwable=null} USER_NOT_IN_TOP"; the last part is the
        // constant name from Enum.toString.
        return EarnPointForFollowingResult.class.getSimpleName() + "{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}
