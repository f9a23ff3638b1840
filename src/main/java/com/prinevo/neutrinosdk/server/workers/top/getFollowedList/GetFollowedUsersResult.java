/*
 * Holds the outcome of the followed-users call. Its single constant, OK, holds a FollowedUsersPack
 * that is written through setTopUsers and read through getTopUsers. The field lives on the shared
 * OK singleton, so setTopUsers overwrites whatever pack an earlier call stored and returns the
 * same instance.
 */
package com.prinevo.neutrinosdk.server.workers.top.getFollowedList;

import com.prinevo.neutrinosdk.server.workers.top.data.FollowedUsersPack;

public enum GetFollowedUsersResult {
    OK {
        private FollowedUsersPack followedUsers;

        @Override
        public GetFollowedUsersResult setTopUsers(FollowedUsersPack topUsers) {
            this.followedUsers = topUsers;
            return this;
        }

        @Override
        public FollowedUsersPack getTopUsers() {
            return followedUsers;
        }

        @Override
        public String getDataName() {
            return "followedUsersPack";
        }

        @Override
        public String toString() {
            return "GetFollowedUsersResult.OK {" +
                    "pack=" + followedUsers +
                    "} ";
        }
    },
    ;

    /**
     * These defaults throw UnsupportedOperationException. OK overrides all three accessors.
     */
    public GetFollowedUsersResult setTopUsers(FollowedUsersPack topUsers) {
        throw new UnsupportedOperationException();
    }

    public FollowedUsersPack getTopUsers() {
        throw new UnsupportedOperationException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }

}
