/*
 * Enumerates outcomes of refreshing owner data: OK carries the fetched owner data, and every
 * constant can hold a throwable. Setters return the same constant for chaining, and values persist
 * on that single instance until overwritten.
 */
package com.prinevo.neutrinosdk.clients.result;

import com.prinevo.neutrinosdk.site.data.OwnerData;

public enum UpdateOwnerDataResult {
    OK {
        private OwnerData ownerData;

        @Override
        public OwnerData getOwnerData() {
            return ownerData;
        }

        @Override
        public UpdateOwnerDataResult setOwnerData(OwnerData ownerData) {
            this.ownerData = ownerData;
            return this;
        }

        @Override
        public String toString() {
            // Prints only the owner data, without the constant name or any stored throwable.
            return "UpdateOwnerDataResult{" +
                    "ownerData=" + ownerData +
                    "} ";
        }
    },
    NO_SUCH_USER_EXCEPTION,
    IO_EXCEPTION,
    PARSE_EXCEPTION;
    private Throwable throwable;

    /**
     * Throws for every constant except OK, the only one overriding this pair.
     */
    public OwnerData getOwnerData() {
        throw new UnsupportedOperationException();
    }

    public UpdateOwnerDataResult setOwnerData(OwnerData ownerData) {
        throw new UnsupportedOperationException();
    }

    public Throwable getThrowable() {
        // Throws when no throwable is stored, so call it only after setThrowable with a non-null
        // value.
        if (throwable == null) throw new UnsupportedOperationException("No exception, nothing to get!");
        return throwable;
    }

    public UpdateOwnerDataResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    @Override
    public String toString() {
        return "UpdateOwnerDataResult{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}
