/*
 * Lists the outcomes of a completed-order deletion in the order whose ordinals the result parser
 * matches against the backend result code.
 */
package com.prinevo.neutrinosdk.server.workers.likes.deleteCompleteOrder;

public enum DeleteCompleteLikeOrderResult {
    OK,
    IO_EXCEPTION,
    BACKEND_EXCEPTION;

    /**
     * Enum constants are shared single instances, so a throwable set on one stays attached to that
     * constant for every later caller.
     */
    private Throwable throwable;

    public Throwable getThrowable() {
        // Throws when no throwable was set, so read it only after setThrowable has been called.
        if (this.throwable == null) {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public DeleteCompleteLikeOrderResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    @Override
    public String toString() {
        return "DeleteCompleteLikeOrderResult{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}
