/*
 * Models the outcome of the prizes call, with the constants ordered to match the backend result
 * code. Only OK holds prizes and a data key. On the other constants, setPrizes, getPrizes and
 * getDataName throw UnsupportedOperationException, so callers check for OK first. Any constant can
 * carry a throwable.
 */
package com.prinevo.neutrinosdk.server.workers.lottery.getPrizes;

import com.prinevo.neutrinosdk.server.workers.lottery.data.LotteryPrizes;

public enum GetLotteryPrizesResult {
    OK {
        // OK exists once, so this field holds whatever the latest setPrizes stored, and every
        // reference to OK sees it.
        private LotteryPrizes prizes;

        @Override
        public GetLotteryPrizesResult setPrizes(LotteryPrizes prizes) {
            this.prizes = prizes;
            return this;
        }

        @Override
        public LotteryPrizes getPrizes() {
            return prizes;
        }

        @Override
        public String getDataName() {
            return "prizes";
        }

        @Override
        public String toString() {
            // super.toString() is the enum-level version, giving e.g. GetLotteryPrizesResult.OK
            // {prizes=...} GetLotteryPrizesResult{throwable=null} OK.
            return "GetLotteryPrizesResult.OK {" +
                    "prizes=" + prizes +
                    "} " + super.toString();
        }
    },
    IO_EXCEPTION,
    BACKEND_EXCEPTION;

    private Throwable throwable;

    public Throwable getThrowable() {
        // Throws instead of returning null, so call this only after a non-null setThrowable.
        if (throwable == null) {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public GetLotteryPrizesResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    public GetLotteryPrizesResult setPrizes(LotteryPrizes prizes) {
        throw new UnsupportedOperationException();
    }

    public LotteryPrizes getPrizes() {
        throw new UnsupportedOperationException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "GetLotteryPrizesResult{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}
