package com.prinevo.neutrinosdk.server.workers.lottery.consumePrize;

/**
 * Possible results of trying to consume lottery prize
 */
public enum ConsumeLotteryPrizeResult {

    /**
     * Successful
     */
    OK,
    /**
     * IOException occurred when processing a request
     */
    IO_EXCEPTION,
    /**
     * Backend exception occurred when processing a request
     */
    BACKEND_EXCEPTION;

    /**
     * Constants are singletons, so a throwable set here stays on that constant for every later
     * reader until it is replaced.
     */
    private Throwable throwable;

    /**
     * Only if result contains error body
     *
     * @return error body
     */
    public Throwable getThrowable() {
        // Throws rather than returning null when nothing was set.
        if (throwable == null) throw new UnsupportedOperationException("No exception, nothing to get!");
        return throwable;
    }

    public ConsumeLotteryPrizeResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    @Override
    public String toString() {
        return "ConsumeLotteryPrizeResult{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}
