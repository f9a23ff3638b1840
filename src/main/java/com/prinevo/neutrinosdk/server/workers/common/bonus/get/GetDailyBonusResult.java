/*
 * Models the outcome of a daily bonus claim as an enum whose constants also carry payloads. GOT
 * carries the pack returned after a successful claim, and ALREADY_GOT_TODAY carries the current
 * bonus state. Each of these two overrides only its own accessor pair plus getDataName, which the
 * parser uses as the JSON key for that payload. The base versions of those methods throw
 * UnsupportedOperationException, so asking the wrong constant for a payload fails at once. Any
 * constant can also hold a Throwable.
 */
package com.prinevo.neutrinosdk.server.workers.common.bonus.get;

import com.prinevo.neutrinosdk.server.workers.common.bonus.data.DailyBonusState;
import com.prinevo.neutrinosdk.server.workers.common.data.AfterGetDailyBonusPack;

public enum GetDailyBonusResult {
    /**
     * Declaration order matters because the parser indexes values() by the backend result code:
     * GOT is 0, ALREADY_GOT_TODAY 1, IO_EXCEPTION 2 and BACKEND_EXCEPTION 3.
     */
    GOT {
        // Enum constants are single instances, so this field is shared by every reference to GOT,
        // and a later set replaces the earlier value for all of them.
        private AfterGetDailyBonusPack afterGetDailyBonusPack;

        @Override
        public AfterGetDailyBonusPack afterGetDailyBonusPack() {
            return afterGetDailyBonusPack;
        }

        @Override
        public GetDailyBonusResult setAfterGetDailyBonusPack(AfterGetDailyBonusPack afterGetDailyBonusPack) {
            this.afterGetDailyBonusPack = afterGetDailyBonusPack;
            return this;
        }

        @Override
        public String getDataName() {
            return "afterGetDailyBonusPack";
        }

        @Override
        public String toString() {
            return "GetDailyBonusResult.GOT {" + "afterGetDailyBonusPack=" + afterGetDailyBonusPack + "} ";
        }
    }, ALREADY_GOT_TODAY {
        private DailyBonusState dailyBonusState;

        @Override
        public DailyBonusState getDailyBonusState() {
            return dailyBonusState;
        }

        @Override
        public String getDataName() {
            return "dailyBonusState";
        }

        @Override
        public GetDailyBonusResult setDailyBonusState(DailyBonusState dailyBonusState) {
            this.dailyBonusState = dailyBonusState;
            return this;
        }

        @Override
        public String toString() {
            return "GetDailyBonusResult.ALREADY_GOT_TODAY {" + "dailyBonusState=" + dailyBonusState + "} ";
        }
    }, IO_EXCEPTION, BACKEND_EXCEPTION;

    public DailyBonusState getDailyBonusState() {
        throw new UnsupportedOperationException();
    }

    public GetDailyBonusResult setDailyBonusState(DailyBonusState dailyBonusState) {
        throw new UnsupportedOperationException();
    }

    public AfterGetDailyBonusPack afterGetDailyBonusPack() {
        throw new UnsupportedOperationException();
    }


    public GetDailyBonusResult setAfterGetDailyBonusPack(AfterGetDailyBonusPack afterGetDailyBonusPack) {
        throw new UnsupportedOperationException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }


    private Throwable throwable;

    public Throwable getThrowable() {
        // A null throwable means no error was recorded, so reading it throws instead of returning
        // null.
        if (throwable == null) {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public GetDailyBonusResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }


    @Override
    public String toString() {
        return "GetDailyBonusResult" + "{" + "throwable=" + throwable + "} " + super.toString();
    }
}
