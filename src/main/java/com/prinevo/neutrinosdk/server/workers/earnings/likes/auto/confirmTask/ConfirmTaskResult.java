package com.prinevo.neutrinosdk.server.workers.earnings.likes.auto.confirmTask;

import com.prinevo.neutrinosdk.server.workers.earnings.data.AfterConfirmTask;

/**
 * This enum represents the response results with user confirmation of task execution.
 */
public enum ConfirmTaskResult {
    /**
     * Means that user deserves a point for the task execution and the backend awards him.
     */
    GOT_POINT() {
        @Override
        public String getDataName() {
            return "afterConfirmTask";
        }

        private AfterConfirmTask afterConfirmTask;

        @Override
        public AfterConfirmTask getAfterConfirmTask() {
            return afterConfirmTask;
        }

        @Override
        public ConfirmTaskResult setAfterConfirmTask(AfterConfirmTask afterConfirmTask) {
            this.afterConfirmTask = afterConfirmTask;
            return this;
        }

        @Override
        public String toString() {
            return "ConfirmTaskResult.GOT_POINT {" +
                    "afterConfirmTask=" + afterConfirmTask +
                    "} ";
        }
    },
    /**
     * Means that user has this task, but it has accomplished not long ago.
     * So the time period between user take the task and the confirmation is lower
     * than limited period on the backend.
     *
     * Integer means the number of seconds remained to wait.
     */
    TO_EARLY() {
        @Override
        public String getDataName() {
            return "secondsRemains";
        }

        // Stays 0 until setTimeRemains is called. The value is stored as read from
        // "secondsRemains", with no unit conversion, despite the Ms in the getter's name.
        private int timeRemains;

        @Override
        public ConfirmTaskResult setTimeRemains(int timeRemains) {
            this.timeRemains = timeRemains;
            return this;
        }

        @Override
        public int getTimeRemainsMs() {
            return timeRemains;
        }

        @Override
        public String toString() {
            // super.toString() is the enum's own override, so the output looks like
            // "ConfirmTaskResult.TO_EARLY {secondsRemains=5} ConfirmTaskResult{throwable=null}
            // TO_EARLY".
            return "ConfirmTaskResult.TO_EARLY {" +
                    "secondsRemains=" + timeRemains +
                    "} " + super.toString();
        }
    },
    /**
     * Means that IO Exception has happened. Call exception {@link ConfirmTaskResult#getThrowable()} method
     * for more details
     */
    IO_EXCEPTION,
    /**
     * Hold on, you got the kishki, man!
     * Means that there is something wrong with the backend system.
     */
    BACKEND_EXCEPTION,
    /**
     * The parser maps the result index to the ordinal: GOT_POINT 0, TO_EARLY 1, IO_EXCEPTION 2,
     * BACKEND_EXCEPTION 3. Reordering or inserting constants changes what each index means.
     */
    ;

    /**
     * The base versions throw. Only GOT_POINT and TO_EARLY override their own accessors, so for
     * example getAfterConfirmTask on TO_EARLY throws UnsupportedOperationException.
     */
    public String getDataName() {
        throw new UnsupportedOperationException();
    }

    public AfterConfirmTask getAfterConfirmTask() {
        throw new UnsupportedOperationException();
    }

    public ConfirmTaskResult setAfterConfirmTask(AfterConfirmTask afterConfirmTask) {
        throw new UnsupportedOperationException();
    }

    public ConfirmTaskResult setTimeRemains(int timeRemains) {
        throw new UnsupportedOperationException();
    }

    public int getTimeRemainsMs() {
        throw new UnsupportedOperationException();
    }

    /**
     * Held on the enum singleton, so it stays set for later results of the same constant until it
     * is replaced. setThrowable(null) makes getThrowable throw again.
     */
    private Throwable throwable;

    /**
     * Returns the Throwable set by {@link #setThrowable(Throwable)}.
     * If none was set, the method will throw {@link UnsupportedOperationException}.
     *
     * @return the exception
     *
     * @see #IO_EXCEPTION
     */
    public Throwable getThrowable() {
        if (throwable == null) {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    /**
     * Sets the throwable.
     *
     * @param throwable - the exception
     * @return the same {@link ConfirmTaskResult}
     *
     * @see #IO_EXCEPTION
     */
    public ConfirmTaskResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    @Override
    public String toString() {
        return "ConfirmTaskResult{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}
