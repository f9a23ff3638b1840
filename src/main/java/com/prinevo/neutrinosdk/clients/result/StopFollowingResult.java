/*
 * Enumerates outcomes of stopping a follow; OK and NOT_ENOUGH_POINTS each carry the user's points
 * data through a chained setter returning the same constant, and every constant can carry a
 * throwable. The base points and source accessors throw UnsupportedOperationException unless
 * overridden, and no constant overrides the source pair. Payloads live on the singleton constants,
 * so they persist until the next set.
 */
package com.prinevo.neutrinosdk.clients.result;

import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;

public enum StopFollowingResult {
    OK {
        private UserPointsData userPointsData;

        @Override
        public StopFollowingResult setUserPointsData(UserPointsData userPointsData) {
            this.userPointsData = userPointsData;
            return this;
        }

        @Override
        public UserPointsData getUserPointsData() {
            return userPointsData;
        }

        @Override
        public String toString() {
            // Replaces the base toString, so a throwable stored on OK is not printed.
            return "StopFollowingResult.OK{" +
                    "userPointsData=" + userPointsData +
                    "} ";
        }
    },
    NOT_FOLLOWING_ON_BACKEND,
    NOT_ENOUGH_POINTS {
        private UserPointsData userPointsData;

        @Override
        public StopFollowingResult setUserPointsData(UserPointsData userPointsData) {
            this.userPointsData = userPointsData;
            return this;
        }

        @Override
        public UserPointsData getUserPointsData() {
            return userPointsData;
        }

        @Override
        public String toString() {
            return "StopFollowingResult.NOT_ENOUGH_POINTS {" +
                    "userPointsData=" + userPointsData +
                    "} ";
        }
    },
    PARSE_EXCEPTION,
    IO_EXCEPTION,
    BACKEND_EXCEPTION;
    /**
     * getThrowable returns this as is, null included, rather than throwing when unset.
     */
    private Throwable throwable;

    public Throwable getThrowable() {
        return throwable;
    }

    public StopFollowingResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    public StopFollowingResult setUserPointsData(UserPointsData userPointsData) {
        throw new UnsupportedOperationException();
    }

    public UserPointsData getUserPointsData() {
        throw new UnsupportedOperationException();
    }

    /**
     * No constant overrides this or getSource, so both throw on every value.
     */
    public StopFollowingResult setSource(String source){
        throw new UnsupportedOperationException();
    }

    public String getSource(){
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // Used by constants without a body; ends with the constant name from Enum.toString, e.g.
        // "StopFollowingResult{throwable=null} IO_EXCEPTION".
        return "StopFollowingResult{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}
