/*
 * Gives the outcome of the top-users call as one of three constants. Their declaration order is
 * the result-code mapping: 0, 1 and 2. OK carries the parsed TopUser list, while every constant
 * can carry a Throwable. Both fields sit on enum singletons, so each setter overwrites state seen
 * by every holder of that constant and returns the same instance.
 */
package com.prinevo.neutrinosdk.server.workers.top.getList;

import com.prinevo.neutrinosdk.server.workers.top.data.TopUser;

import java.util.List;

public enum GetTopUsersResult {
    OK {
        private List<TopUser> topUsers;

        @Override
        public GetTopUsersResult setTopList(List<TopUser> topUsers) {
            this.topUsers = topUsers;
            return this;
        }

        @Override
        public List<TopUser> getTopUsers() {
            return topUsers;
        }

        @Override
        public String getDataName() {
            return "topUsers";
        }

        @Override
        public String toString() {
            // Overrides the enum-wide toString, so OK's text shows the list but never the
            // throwable.
            return "GetTopUsersResult.OK {" +
                    "topUsers=" + topUsers +
                    "} ";
        }
    },
    IO_EXCEPTION,
    BACKEND_EXCEPTION,;

    /**
     * Declared for every constant, OK included. It stays null until setThrowable runs, and
     * getThrowable then returns null.
     */
    private Throwable throwable;

    public Throwable getThrowable() {
        return throwable;
    }

    public GetTopUsersResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    public GetTopUsersResult setTopList(List<TopUser> topUsers) {
        throw new UnsupportedOperationException();
    }

    public List<TopUser> getTopUsers() {
        throw new UnsupportedOperationException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "GetTopUsersResult{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}
