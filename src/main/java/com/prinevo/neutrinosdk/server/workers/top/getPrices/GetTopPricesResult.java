/*
 * Gives the outcome of the top-prices call. The declaration order OK, IO_EXCEPTION,
 * BACKEND_EXCEPTION is the mapping for result codes 0 to 2. OK carries a TopPricesPack, and any
 * constant may carry a Throwable. Both are stored on the shared enum singletons, and each setter
 * returns the same constant.
 */
package com.prinevo.neutrinosdk.server.workers.top.getPrices;

import com.prinevo.neutrinosdk.server.workers.top.data.TopPricesPack;

public enum GetTopPricesResult {
    OK {
        private TopPricesPack topPrices;

        @Override
        public GetTopPricesResult setPrices(TopPricesPack prices) {
            this.topPrices = prices;
            return this;
        }

        @Override
        public TopPricesPack getTopPrices() {
            return topPrices;
        }

        @Override
        public String getDataName() {
            return "topPricesPack";
        }

        @Override
        public String toString() {
            return "GetTopPricesResult.OK {" +
                    "topPrices=" + topPrices +
                    "} ";
        }
    },
    IO_EXCEPTION,
    BACKEND_EXCEPTION,;

    private Throwable throwable;

    /**
     * Throws UnsupportedOperationException while no throwable has been set, for example on a
     * constant straight from the parser. Callers should only ask after setThrowable has stored
     * one.
     */
    public Throwable getThrowable() {
        if (throwable == null)
            throw new UnsupportedOperationException("No exception, nothing to get!");
        return throwable;
    }

    public GetTopPricesResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    public GetTopPricesResult setPrices(TopPricesPack prices) {
        throw new UnsupportedOperationException();
    }

    public TopPricesPack getTopPrices() {
        throw new UnsupportedOperationException();
    }

    /**
     * The data name is the JSON key the parser reads. Only OK supplies one, "topPricesPack"; the
     * other constants throw here.
     */
    public String getDataName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "GetTopPricesResult{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}
