/*
 * Models the outcome of a points request as an enum. OK carries the parsed UserPointsData, and any
 * constant can carry a throwable. The parser selects a constant by result-code index. Each
 * constant is a shared singleton, so data stored on it persists until the next parse replaces it.
 */
package com.prinevo.neutrinosdk.server.workers.common.points;

public enum GetUserPointsDataResult {
    OK {
        // Null until the parser stores the data read under "pointsData".
        private UserPointsData userPointsData;

        @Override
        public UserPointsData getUserPointsData() {
            return userPointsData;
        }

        @Override
        public GetUserPointsDataResult setUserPointsData(UserPointsData userPointsData) {
            this.userPointsData = userPointsData;
            return this;
        }

        @Override
        public String getDataName() {
            return "pointsData";
        }

        @Override
        public String toString() {
            return "GetUserPointsDataResult.OK {userPointsData=" + userPointsData + "} ";
        }
    },
    IO_EXCEPTION,
    BACKEND_EXCEPTION;

    private Throwable throwable;

    /**
     * Default for the error constants: reading or setting points data on them throws, so only OK
     * supports these calls.
     */
    public UserPointsData getUserPointsData(){
        throw new UnsupportedOperationException();
    }

    public GetUserPointsDataResult setUserPointsData(UserPointsData userPointsData){
        throw new UnsupportedOperationException();
    }

    public String getDataName(){
        throw new UnsupportedOperationException();
    }

    /**
     * Throws when no throwable was set, so callers should test the constant before asking.
     */
    public Throwable getThrowable() {
        if (throwable == null){
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public GetUserPointsDataResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    /**
     * Used by the error constants; OK overrides it and shows only its points data. For example,
     * IO_EXCEPTION with no throwable prints "GetUserPointsDataResult{throwable=null}
     * IO_EXCEPTION".
     */
    @Override
    public String toString() {
        return "GetUserPointsDataResult{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}
