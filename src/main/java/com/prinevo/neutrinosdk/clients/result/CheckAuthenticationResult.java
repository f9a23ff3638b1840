/*
 * Result of an authentication check whose constants share one optional Throwable field.
 * getThrowable throws UnsupportedOperationException until setThrowable has stored a value.
 */
package com.prinevo.neutrinosdk.clients.result;

public enum CheckAuthenticationResult {
    AUTHENTICATED, NOT_AUTHENTICATED, REDIRECTED_TO_PROMPT, IO_EXCEPTION, BACKEND_EXCEPTION;
    /**
     * One value per constant, shared by every holder of that constant; it stays set until it is
     * overwritten.
     */
    private Throwable throwable;

    public Throwable getThrowable() {
        if (throwable == null) {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public CheckAuthenticationResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    @Override
    public String toString() {
        return CheckAuthenticationResult.class.getSimpleName() + "{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}
