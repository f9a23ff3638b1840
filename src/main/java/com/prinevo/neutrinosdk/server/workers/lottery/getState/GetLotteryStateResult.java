/*
 * Models the outcome of the lottery state call, with the constants ordered by backend result code.
 * Only OK stores a LotteryState and names its data key. On the other constants, setState, getState
 * and getDataName throw UnsupportedOperationException. Each constant can carry a throwable.
 */
package com.prinevo.neutrinosdk.server.workers.lottery.getState;

import com.prinevo.neutrinosdk.server.workers.lottery.data.LotteryState;

public enum GetLotteryStateResult {
    OK {
        // This is a single shared instance: the latest setState value is what every later getState
        // on OK returns.
        private LotteryState state;

        @Override
        public GetLotteryStateResult setState(LotteryState state) {
            this.state = state;
            return this;
        }

        @Override
        public LotteryState getState() {
            return state;
        }

        @Override
        public String getDataName() {
            return "lotteryState";
        }

        @Override
        public String toString() {
            // Unlike the prizes result, this does not append super.toString(), so the throwable is
            // not shown.
            return "GetLotteryStateResult.OK {" +
                    "lotteryState=" + state +
                    '}';
        }
    },
    IO_EXCEPTION,
    BACKEND_EXCEPTION;

    private Throwable throwable;

    public Throwable getThrowable() {
        if (throwable == null) {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public GetLotteryStateResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    public GetLotteryStateResult setState(LotteryState state) {
        throw new UnsupportedOperationException();
    }

    public LotteryState getState() {
        throw new UnsupportedOperationException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }
}
