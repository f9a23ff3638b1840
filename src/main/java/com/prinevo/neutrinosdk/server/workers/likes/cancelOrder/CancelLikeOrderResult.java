/*
 * Enumerates the outcomes of cancelling a like order, where each constant also carries the data
 * for that outcome. The base class throws from every payload accessor, and only OK overrides
 * getDataName and the points getter and setter, so a caller must check the constant before reading
 * a payload. Any constant can hold a Throwable, and the setters return this so they can be
 * chained.
 */
package com.prinevo.neutrinosdk.server.workers.likes.cancelOrder;

import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;

public enum CancelLikeOrderResult {
    OK {
        @Override
        public String getDataName() {
            return "pointsData";
        }

        // Filled by the parser from the "pointsData" key of the reply; since OK is a single
        // instance, this keeps the most recent value for every caller.
        private UserPointsData pointsData;

        @Override
        public UserPointsData getPointsData() {
            return pointsData;
        }

        @Override
        public CancelLikeOrderResult setPointsData(UserPointsData pointsData) {
            this.pointsData = pointsData;
            return this;
        }
    },
    IO_EXCEPTION,
    BACKEND_EXCEPTION,
    ;

    private Throwable throwable;

    public UserPointsData getPointsData() {
        throw new UnsupportedOperationException();
    }

    public CancelLikeOrderResult setPointsData(UserPointsData pointsData) {
        throw new IllegalStateException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws instead of returning null when no error was attached, so call it only on a result
     * known to carry one.
     */
    public Throwable getThrowable() {
        if (throwable == null) {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public CancelLikeOrderResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    @Override
    public String toString() {
        return "CancelLikeOrderResult{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}
