/*
 * Outcome codes of the push token call. Each constant can carry a Throwable.
 */
package com.prinevo.neutrinosdk.server.workers.common.push.send;

public enum SendDevicePushTokenResult {

    OK,
    IO_EXCEPTION,
    BACKEND_EXCEPTION;

    /**
     * Enum constants are single shared instances, so a throwable set here stays on that constant
     * for every later reader until it is replaced.
     */
    private Throwable throwable;

    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * Returns this, so a constant can be tagged and returned in one expression.
     */
    public SendDevicePushTokenResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    @Override
    public String toString() {
        return "SendDevicePushTokenResult{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}
