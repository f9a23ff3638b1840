/*
 * Holds either a parsed value or a failure reason, built only through the two static factories so
 * that at most one of the two fields is set. Callers check isSuccessfull before reading getResult,
 * and a failure reason can carry the throwable that caused it.
 */
package com.prinevo.neutrinosdk.server.core.method_executor;

public class BackendMethodResult<T> {
    private final T result;
    private final MethodFailureReason methodFailureReason;


    private BackendMethodResult(T result) {
        this.result = result;
        methodFailureReason = null;
    }

    private BackendMethodResult(MethodFailureReason methodFailureReason) {
        this.methodFailureReason = methodFailureReason;
        result = null;
    }

    public static <T> BackendMethodResult<T> newSuccessfullResult(T t) {
        return new BackendMethodResult<T>(t);
    }

    public static <T> BackendMethodResult<T> newFailure(MethodFailureReason methodFailureReason) {
        return new BackendMethodResult<T>(methodFailureReason);
    }


    /**
     * A success built from a null value also reports false here, because the check requires a
     * non-null result.
     */
    public boolean isSuccessfull() {
        return result != null && methodFailureReason == null;
    }

    public T getResult() {
        return result;
    }

    public MethodFailureReason getMethodFailureReason() {
        return methodFailureReason;
    }

    public enum MethodFailureReason {
        IO_EXCEPTION, BACKEND_EXCEPTION, PARSE_EXCEPTION, OTHER_EXCEPTION;

        private Throwable throwable;

        public Throwable getThrowable() {
            return throwable;
        }

        /**
         * Returns the same constant, so a reason and its cause can be set in one expression such
         * as IO_EXCEPTION.setThrowable(e).
         */
        public MethodFailureReason setThrowable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }
    }

}
