/*
 * Holds the outcome of the daily bonus check: DAILY_BONUS_STATE carries the parsed
 * DailyBonusState, while IO_EXCEPTION and BACKEND_EXCEPTION can carry a Throwable. Only
 * DAILY_BONUS_STATE overrides the state accessors and getDataName, so the other constants throw
 * UnsupportedOperationException from them.
 */
package com.prinevo.neutrinosdk.server.workers.common.bonus.check;

import com.prinevo.neutrinosdk.server.workers.common.bonus.data.DailyBonusState;

/**
 * @see CheckDailyBonusMethod
 */
public
enum CheckDailyBonusResult {
    DAILY_BONUS_STATE {
        // This field is stored on the single constant, so each check overwrites the state that
        // earlier callers hold.
        private DailyBonusState dailyBonusState;
        @Override public DailyBonusState getDailyBonusState() {
            return dailyBonusState;
        }

        @Override public String getDataName() {
            // This is the key the parser reads the state object from in the response JSON.
            return "dailyBonusState";
        }

        @Override public CheckDailyBonusResult setDailyBonusState(DailyBonusState dailyBonusState) {
            this.dailyBonusState = dailyBonusState;
            return this;
        }

        @Override public String toString() {
            return "CheckDailyBonusResult.DAILY_BONUS_STATE" + "{" +
                    "dailyBonusState=" + dailyBonusState +
                    "} ";
        }
    },
    IO_EXCEPTION,
    BACKEND_EXCEPTION;

    private Throwable throwable;

    public Throwable getThrowable() {
        // When no throwable was set, this throws instead of returning null.
        if (throwable == null) {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public CheckDailyBonusResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    public DailyBonusState getDailyBonusState() {
        throw new UnsupportedOperationException();
    }
    public CheckDailyBonusResult setDailyBonusState(DailyBonusState dailyBonusState) {
        throw new UnsupportedOperationException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }

    @Override public String toString() {
        // The constant name is appended through Enum.toString, giving for example
        // "CheckDailyBonusResult{throwable=null} IO_EXCEPTION".
        return "CheckDailyBonusResult" + "{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}
