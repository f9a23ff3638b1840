/*
 * Outcome codes for order validation, picked by the server's numeric code in declaration order: OK
 * 0, IO_EXCEPTION 1, BACKEND_EXCEPTION 2. None carries data beyond an optional throwable.
 */
package com.prinevo.neutrinosdk.server.workers.likes.validateOrder;

public enum ValidateLikeOrderResult {
    OK,

    IO_EXCEPTION,
    BACKEND_EXCEPTION;


    private Throwable throwable;

    /**
     * Throws rather than returning null when no throwable was set.
     */
    public Throwable getThrowable() {
        if (throwable == null) {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public ValidateLikeOrderResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    @Override
    public String toString() {
        return "ValidateLikeOrderResult{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}
