/*
 * Outcomes of a complaint: no constant carries a payload, and the only data attached is an
 * optional Throwable, which getThrowable refuses to return while it is unset.
 */
package com.prinevo.neutrinosdk.server.workers.likes.complainAboutOrder;

public enum ComplainAboutOrderResult {
    OK,
    IO_EXCEPTION,
    BACKEND_EXCEPTION,
    ;

    private Throwable throwable;

    public Throwable getThrowable() {
        if (throwable == null) {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public ComplainAboutOrderResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    @Override
    public String toString() {
        return "ComplainAboutOrderResult{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}
