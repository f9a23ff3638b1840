/*
 * Enumerates the outcomes of submitting follow reports. Only OK carries UserPointsData, and the
 * base payload accessors throw UnsupportedOperationException for every other constant.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.top.report;

import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;

public enum SubmitFollowReportsResult {
    /**
     * Declaration order fixes the ordinals the parser indexes by (OK 0, NOT_CALLED 1, IO_EXCEPTION
     * 2, BACKEND_EXCEPTION 3), so reordering the constants changes how replies are read.
     */
    OK() {
        @Override
        public String getDataName() {
            return "pointsData";
        }

        // Enum constants are single shared instances, so this field holds the points from the
        // latest setPointData call for every holder of OK.
        private UserPointsData points;

        @Override
        public UserPointsData getPoints() {
            return points;
        }

        @Override
        public SubmitFollowReportsResult setPointData(UserPointsData pointsData) {
            this.points = pointsData;
            return this;
        }

        @Override
        public String toString() {
            return "SubmitFollowReportsResult{" +
                    "pointsData=" + points +
                    "} ";
        }
    },
    NOT_CALLED,
    IO_EXCEPTION,
    BACKEND_EXCEPTION;

    public UserPointsData getPoints() {
        throw new UnsupportedOperationException();
    }

    public SubmitFollowReportsResult setPointData(UserPointsData pointsData) {
        throw new UnsupportedOperationException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }

    private Throwable throwable;

    public Throwable getThrowable() {
        return throwable;
    }

    public SubmitFollowReportsResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }
}
