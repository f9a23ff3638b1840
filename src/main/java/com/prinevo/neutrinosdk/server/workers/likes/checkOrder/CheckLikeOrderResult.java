/*
 * Lists the outcomes of checking for a like order: EXISTS carries the found LikeOrder read from
 * the reply key "likerOrder", NOT_FOUND carries nothing, and the two error constants use only the
 * Throwable slot. Every payload accessor in the base throws UnsupportedOperationException, so only
 * EXISTS may be asked for its order. Because each constant is a single instance, stored values
 * persist across calls until they are overwritten.
 */
package com.prinevo.neutrinosdk.server.workers.likes.checkOrder;

import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder;

public enum CheckLikeOrderResult {
    EXISTS {
        @Override
        public String getDataName() {
            return "likerOrder";
        }

        private LikeOrder likeOrder;

        @Override
        public LikeOrder getLikeOrder() {
            return likeOrder;
        }

        @Override
        public CheckLikeOrderResult setLikeOrder(LikeOrder likeOrder) {
            this.likeOrder = likeOrder;
            return this;
        }

        // Here super.toString is the enum's own override, so EXISTS prints, for example,
        // "CheckLikeOrderResult: EXISTS {likeOrder=…} CheckLikeOrderResult{throwable=null}
        // EXISTS".
        @Override
        public String toString() {
            return "CheckLikeOrderResult: EXISTS {" +
                    "likeOrder=" + likeOrder +
                    "} " + super.toString();
        }
    },
    NOT_FOUND {
        @Override
        public String toString() {
            return "CheckLikeOrderResult: NOT_FOUND {" +
                    "} " + super.toString();
        }
    },
    IO_EXCEPTION,
    BACKEND_EXCEPTION,
    ;

    private Throwable throwable;

    /**
     * Reading the error from a constant that never had one set throws rather than returning null.
     */
    public Throwable getThrowable() {
        if (throwable == null) {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public CheckLikeOrderResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    public LikeOrder getLikeOrder() {
        throw new UnsupportedOperationException();
    }

    public CheckLikeOrderResult setLikeOrder(LikeOrder likeOrder) {
        throw new UnsupportedOperationException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "CheckLikeOrderResult{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}
