/*
 * Enumerates the outcomes of confirming an unfollow. OK and NOT_ENOUGH_POINTS each carry
 * UserPointsData read from the reply key userPointsData, and NOT_FOLLOWING carries nothing.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.top.confirmUnfollow;

import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;

public enum ConfirmUnfollowResult {
    OK {
        // Each data-bearing constant has its own field. Because an enum constant is a single
        // instance, that field is shared by every use of the constant, so a later parse overwrites
        // an earlier one.
        private UserPointsData userPointsData;

        @Override
        public ConfirmUnfollowResult setUserPointsData(UserPointsData userPointsData) {
            this.userPointsData = userPointsData;
            return this;
        }

        @Override public UserPointsData getUserPointsData() {
            return userPointsData;
        }

        @Override public String getDataName() {
            return "userPointsData";
        }

        @Override public String toString() {
            // The string ends with a trailing space after the closing brace, and the same holds
            // for NOT_ENOUGH_POINTS.
            return "ConfirmUnfollowResult.OK {" + "userPointsData=" + userPointsData + '}' + ' ';
        }
    },
    NOT_FOLLOWING,
    NOT_ENOUGH_POINTS {
        private UserPointsData userPointsData;

        @Override
        public ConfirmUnfollowResult setUserPointsData(UserPointsData userPointsData) {
            this.userPointsData = userPointsData;
            return this;
        }

        @Override public UserPointsData getUserPointsData() {
            return userPointsData;
        }

        @Override public String getDataName() {
            return "userPointsData";
        }

        @Override public String toString() {
            return "ConfirmUnfollowResult.NOT_ENOUGH_POINTS {" + "userPointsData=" + userPointsData
                    + '}' + ' ';
        }
    };

    /**
     * NOT_FOLLOWING inherits these three defaults, which throw UnsupportedOperationException. The
     * parser calls them only for OK and NOT_ENOUGH_POINTS.
     */
    public ConfirmUnfollowResult setUserPointsData(UserPointsData userPointsData) {
        throw new UnsupportedOperationException();
    }

    public UserPointsData getUserPointsData() {
        throw new UnsupportedOperationException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }
}
