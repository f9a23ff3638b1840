/*
 * Outcome of an attempt to earn a point, one enum constant per case. GOT_POINT carries an
 * AfterConfirmTask, and TO_EARLY carries a remaining wait, each through its own overrides; on
 * other constants those methods throw UnsupportedOperationException. Every constant also has an
 * EnsureFollowTask slot and a Throwable slot, and getThrowable throws until a Throwable has been
 * set. Each constant is one shared instance, so a value set on it stays until it is overwritten.
 */
package com.prinevo.neutrinosdk.clients.result;

import com.prinevo.neutrinosdk.server.workers.earnings.data.AfterConfirmTask;
import com.prinevo.neutrinosdk.server.workers.earnings.data.EnsureFollowTask;

public enum EarnPointResult {
    /**
     * Got 1 point.
     */
    GOT_POINT {
        private AfterConfirmTask afterConfirmTask;

        @Override
        public AfterConfirmTask getAfterConfirmTask() {
            return afterConfirmTask;
        }

        @Override
        public EarnPointResult setAfterConfirmTask(AfterConfirmTask afterConfirmTask) {
            this.afterConfirmTask = afterConfirmTask;
            return this;
        }

        @Override
        public String toString() {
            return "EarnPointResult." + GOT_POINT.name() + "{" +
                    "afterConfirmTask=" + afterConfirmTask +
                    "} ";
        }
    },
    /**
     * For some reason nothing was given.
     */
    GOT_NOTHING,
    /**
     * Adding the like failed.
     */
    ADD_LIKE_EXCEPTION,
    /**
     * Like earlier than you can set new like.
     */
    TO_EARLY {
        // Written by setTimeRemains and read by getTimeRemainsMs. As an int of milliseconds, it
        // holds at most about 24.8 days.
        private int timeRemainsMs;

        @Override
        public EarnPointResult setTimeRemains(int timeRemains) {
            this.timeRemainsMs = timeRemains;
            return this;
        }

        @Override
        public int getTimeRemainsMs() {
            return timeRemainsMs;
        }

        @Override
        public String toString() {
            return "EarnPointResult." + TO_EARLY.name() + " {" +
                    "timeRemainsMs=" + timeRemainsMs +
                    "} ";
        }
    },
    /**
     * Occurs I/O exception. Maybe connected with internet connection.
     */
    IO_EXCEPTION, BACKEND_EXCEPTION, PARSE_EXCEPTION;
    private Throwable throwable;
    /**
     * Can be set on any constant, GOT_POINT and TO_EARLY included, and is null until
     * setEnsureFollowTask is called.
     */
    private EnsureFollowTask ensureFollowTask;

    public EnsureFollowTask getEnsureFollowTask() {
        return ensureFollowTask;
    }

    public void setEnsureFollowTask(EnsureFollowTask ensureFollowTask) {
        this.ensureFollowTask = ensureFollowTask;
    }

    public Throwable getThrowable() {
        // This check also applies to GOT_POINT and TO_EARLY, because their bodies do not override
        // this method.
        if (throwable == null) {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public EarnPointResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    public AfterConfirmTask getAfterConfirmTask() {
        throw new UnsupportedOperationException();
    }

    public EarnPointResult setAfterConfirmTask(AfterConfirmTask afterConfirmTask) {
        throw new UnsupportedOperationException();
    }

    public EarnPointResult setTimeRemains(int timeRemains) {
        throw new UnsupportedOperationException();
    }

    public int getTimeRemainsMs() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // Used by constants other than GOT_POINT and TO_EARLY, e.g.
        // "EarnPointResult{throwable=null} GOT_NOTHING"; the ensureFollowTask is not printed.
        return EarnPointResult.class.getSimpleName() + "{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}
