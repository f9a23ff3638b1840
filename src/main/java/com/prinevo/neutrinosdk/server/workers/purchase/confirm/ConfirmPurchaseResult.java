/*
 * Models the outcome of confirming a purchase, with the constants ordered by backend result code.
 * CONFIRMED carries the AfterConfirmPurchasePack and its data key. IO_EXCEPTION and
 * BACKEND_EXCEPTION each carry their own throwable. The base methods throw
 * UnsupportedOperationException, so each accessor works only on the constant that overrides it.
 */
package com.prinevo.neutrinosdk.server.workers.purchase.confirm;

import com.prinevo.neutrinosdk.server.workers.purchase.data.AfterConfirmPurchasePack;

public enum ConfirmPurchaseResult {
    CONFIRMED {
        // CONFIRMED exists once, so this holds the pack from the latest setPack for every
        // reference.
        private AfterConfirmPurchasePack pack;

        @Override
        public AfterConfirmPurchasePack getPack() {
            return pack;
        }

        @Override
        public ConfirmPurchaseResult setPack(AfterConfirmPurchasePack pack) {
            this.pack = pack;
            return this;
        }

        @Override
        public String getDataName() {
            return "afterConfirmPurchasePack";
        }

        @Override
        public String toString() {
            // Prints e.g. ConfirmPurchaseResult.CONFIRMED {pack=...} with no enum name appended.
            return "ConfirmPurchaseResult.CONFIRMED {" +
                    "pack=" + pack +
                    "} ";
        }
    },
    /**
     * These two override nothing, so every accessor on them throws UnsupportedOperationException.
     */
    ALREADY_CONFIRMED,
    GOOGLE_ERROR,
    IO_EXCEPTION {
        // Kept per constant rather than on the enum. getThrowable returns null until setThrowable
        // is called, unlike the lottery results, which throw.
        private Throwable throwable;

        @Override
        public Throwable getThrowable() {
            return throwable;
        }

        @Override
        public ConfirmPurchaseResult setThrowable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }

        @Override
        public String toString() {
            return "ConfirmPurchaseResult.IO_EXCEPTION {" +
                    "throwable=" + throwable +
                    "} ";
        }

    },
    BACKEND_EXCEPTION {
        private Throwable throwable;

        @Override
        public Throwable getThrowable() {
            return throwable;
        }

        @Override
        public ConfirmPurchaseResult setThrowable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }

        @Override
        public String toString() {
            return "ConfirmPurchaseResult.BACKEND_EXCEPTION {" +
                    "throwable=" + throwable +
                    "} ";
        }
    };

    public AfterConfirmPurchasePack getPack() {
        throw new UnsupportedOperationException();
    }

    public ConfirmPurchaseResult setPack(AfterConfirmPurchasePack pack) {
        throw new UnsupportedOperationException();
    }

    /**
     * Only IO_EXCEPTION and BACKEND_EXCEPTION override this, so CONFIRMED, ALREADY_CONFIRMED and
     * GOOGLE_ERROR throw here.
     */
    public Throwable getThrowable() {
        throw new UnsupportedOperationException();
    }

    public ConfirmPurchaseResult setThrowable(Throwable throwable) {
        throw new UnsupportedOperationException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }
}
