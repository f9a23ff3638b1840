/*
 * Outcome of the daily-tip call: OK stores the parsed DailyTip read from the key dailyTip, and
 * IO_EXCEPTION and BACKEND_EXCEPTION can carry a Throwable. The base accessors throw
 * UnsupportedOperationException unless a constant overrides them. Each constant is one shared
 * instance, so its stored values persist across calls.
 */
package com.prinevo.neutrinosdk.server.workers.common.getDailyTip;

import com.prinevo.neutrinosdk.server.workers.common.data.DailyTip;

public enum   GetDailyTipResult {
    OK{
        private DailyTip dailyTip;
        @Override
        public GetDailyTipResult setDailyTip(DailyTip dailyTip) {
            this.dailyTip = dailyTip;
            return this;
        }

        @Override
        public DailyTip getDailyTip() {
            return dailyTip;
        }

        @Override
        public String getDataName() {
            return "dailyTip";
        }
        // OK's own toString shows the tip but not the throwable field it also inherits.
        @Override
        public String toString() {
            return "GetDailyTipResult.OK {" + "dailyTip=" + dailyTip + "} ";
        }
    },
    IO_EXCEPTION,
    BACKEND_EXCEPTION;

    private Throwable throwable;

    public Throwable getThrowable() {
        // Null means no throwable was recorded, so reading it throws instead of returning null.
        if (throwable == null) {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public GetDailyTipResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }
    public GetDailyTipResult setDailyTip(DailyTip dailyTip) {
        throw  new UnsupportedOperationException();
    }
    public DailyTip getDailyTip() {
        throw  new UnsupportedOperationException();
    }
    public String getDataName() {
        throw  new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "GetDailyTipResult{" + "throwable=" + throwable + "} " + super.toString();
    }
}
