/*
 * Reports the outcome of the login status text call as an enum whose single constant, OK, carries
 * the returned text. Base methods throw UnsupportedOperationException, so only a constant that
 * overrides them exposes data; the parser asks OK for its key through getDataName and stores the
 * value with setStatusText.
 */
package com.prinevo.neutrinosdk.server.workers.login.getLoginStatusText;

public enum GenerateLoginStatusResult {
    OK {
        // An enum constant is one shared instance, so this field holds whatever the last parse
        // stored, for every holder of OK.
        private String statusText;

        @Override
        public String getStatusText() {
            return statusText;
        }

        @Override
        public GenerateLoginStatusResult setStatusText(String statusText) {
            this.statusText = statusText;
            return this;
        }

        @Override
        public String getDataName() {
            return "statusText";
        }

        @Override
        public String toString() {
            return "GenerateLoginStatusResult.OK {" +
                    "statusText='" + statusText + '\'' +
                    "} ";
        }
    };

    private Throwable throwable;

    public String getDataName() {
        throw new UnsupportedOperationException();
    }

    public String getStatusText() {
        throw new UnsupportedOperationException();
    }

    public GenerateLoginStatusResult setStatusText(String statusText) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws instead of returning null when setThrowable has not been called on this constant.
     */
    public Throwable getThrowable() {
        if (throwable == null) throw new UnsupportedOperationException("No exception, nothing to get!");
        return throwable;
    }

    public GenerateLoginStatusResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    @Override
    public String toString() {
        return "GenerateLoginStatusResult{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}
