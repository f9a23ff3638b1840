/*
 * Lists the outcomes of checking whether a user follows. FOLLOWING and NOT_FOLLOWING can carry a
 * UserData; NO_SUCH_USER and UNKNOWN cannot. Each constant overrides the two abstract accessors in
 * its own body.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.data;

import com.prinevo.neutrinosdk.site.data.UserData;

public enum FollowerStatus {
    FOLLOWING {
        // An enum constant is a single shared instance, so this field holds the last UserData set
        // by any caller and is seen by every holder of FOLLOWING.
        private UserData userData;
        @Override
        public FollowerStatus setUserData(UserData userData) {
            this.userData = userData;
            return this;
        }

        @Override
        public UserData getUserData() {
            return userData;
        }

        @Override
        public String toString() {
            return "FollowerStatus.FOLLOWING" + "{" +
                    "userData=" + userData +
                    "} " + super.toString();
        }
    },
    NOT_FOLLOWING {
        private UserData userData;
        @Override
        public FollowerStatus setUserData(UserData userData) {
            this.userData = userData;
            return this;
        }

        @Override
        public UserData getUserData() {
            return userData;
        }

        @Override
        public String toString() {
            return "FollowerStatus.NOT_FOLLOWING" + "{" +
                    "userData=" + userData +
                    "} " + super.toString();
        }
    },
    NO_SUCH_USER {
        @Override
        public FollowerStatus setUserData(UserData userData) {
            // Drops the given data and returns null rather than this, so a call chained on the
            // result throws NullPointerException.
            return null;
        }

        @Override
        public UserData getUserData() {
            return null;
        }
    },
    UNKNOWN {
        @Override
        public FollowerStatus setUserData(UserData userData) {
            return null;
        }

        @Override
        public UserData getUserData() {
            return null;
        }
    };



    public abstract FollowerStatus setUserData(UserData userData);
    public abstract UserData getUserData();


}
