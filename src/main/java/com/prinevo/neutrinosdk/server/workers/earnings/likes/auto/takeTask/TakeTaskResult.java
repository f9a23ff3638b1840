package com.prinevo.neutrinosdk.server.workers.earnings.likes.auto.takeTask;

import com.prinevo.neutrinosdk.server.workers.earnings.data.TaskData;

/**
 * This enum represents the response results for user request to take the new task for the work.
 */
public enum TakeTaskResult {
    /**
     * Means that user can start doing this task. So the count of working tasks for the user
     * incremented by this one.
     */
    OK() {
        @Override
        public String getDataName() {
            return "taskData";
        }

        // Each of the three payload constants keeps its own taskData field. Since enum constants
        // are singletons, each parse overwrites that field for everyone holding the constant.
        private TaskData taskData;

        @Override
        public TaskData getTaskData() {
            return taskData;
        }

        @Override
        public TakeTaskResult setTaskData(TaskData taskData) {
            this.taskData = taskData;
            return this;
        }

        @Override
        public String toString() {
            return "TakeTaskResult.OK {" +
                    "taskData=" + taskData +
                    "} ";
        }
    },
    /**
     * Means that the list of tasks which are remained for broadcast has intersections with
     * the list of tasks, which the current user is working with. So there are the tasks
     * which are remained for broadcast, but his amount of simultaneous tasks is more than allowed
     * number of simultaneous tasks on the backend.
     */
    NO_FREE_SLOTS_FOR_TASK() {
        @Override
        public String getDataName() {
            return "taskData";
        }

        private TaskData taskData;

        @Override
        public TaskData getTaskData() {
            return taskData;
        }

        @Override
        public TakeTaskResult setTaskData(TaskData taskData) {
            this.taskData = taskData;
            return this;
        }

        @Override
        public String toString() {
            return "TakeTaskResult.NO_FREE_SLOTS_FOR_TASK {" +
                    "taskData=" + taskData +
                    "} ";
        }
    },
    /**
     * Means that there are no free tasks in system for taking only.
     */
    NO_TASKS_IN_SYSTEM() {
        @Override
        public String getDataName() {
            return "taskData";
        }

        private TaskData taskData;

        @Override
        public TaskData getTaskData() {
            return taskData;
        }

        @Override
        public TakeTaskResult setTaskData(TaskData taskData) {
            this.taskData = taskData;
            return this;
        }

        @Override
        public String toString() {
            return "TakeTaskResult.NO_TASKS_IN_SYSTEM {" +
                    "taskData=" + taskData +
                    "} ";
        }
    },
    /**
     * Means that IO Exception has happened. Call exception {@link TakeTaskResult#getThrowable() } method
     * for more details
     */
    IO_EXCEPTION,
    /**
     * Hold on, you got the kishki, man!
     * Means that there is something wrong with the backend system.
     */
    BACKEND_EXCEPTION,
    /**
     * The parser maps the result index to the ordinal: OK 0, NO_FREE_SLOTS_FOR_TASK 1,
     * NO_TASKS_IN_SYSTEM 2, IO_EXCEPTION 3, BACKEND_EXCEPTION 4. Reordering or inserting constants
     * changes what each index means.
     */
    ;

    /**
     * The base versions throw. Only OK, NO_FREE_SLOTS_FOR_TASK and NO_TASKS_IN_SYSTEM override
     * getDataName and the taskData accessors, so calling them on IO_EXCEPTION or BACKEND_EXCEPTION
     * throws UnsupportedOperationException.
     */
    public String getDataName() {
        throw new UnsupportedOperationException();
    }

    public TaskData getTaskData() {
        throw new UnsupportedOperationException();
    }

    public TakeTaskResult setTaskData(TaskData taskData) {
        throw new UnsupportedOperationException();
    }

    public TakeTaskResult setTimeRemains(int timeRemains) {
        throw new UnsupportedOperationException();
    }

    public int getTimeRemainsMs() {
        throw new UnsupportedOperationException();
    }

    /**
     * Held on the enum singleton and shared across results of the same constant until it is
     * replaced.
     */
    private Throwable throwable;

    /**
     * Returns the Throwable set by {@link #setThrowable(Throwable)}, or null if none was set.
     *
     * @return the exception
     *
     * @see #IO_EXCEPTION
     */
    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * Sets the throwable.
     *
     * @param throwable - the exception
     * @return the same {@link TakeTaskResult}
     *
     * @see #IO_EXCEPTION
     */
    public TakeTaskResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    @Override
    public String toString() {
        // Used by IO_EXCEPTION and BACKEND_EXCEPTION, for example "TakeTaskResult{throwable=null}
        // IO_EXCEPTION".
        return "TakeTaskResult{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }

    /**
     * Returns only the constant name, for example "NO_TASKS_IN_SYSTEM", without payload or
     * throwable.
     */
    public String toSimpleString() {
        return super.toString();
    }
}
