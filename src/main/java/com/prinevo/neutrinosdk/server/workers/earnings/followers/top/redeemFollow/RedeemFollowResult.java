/*
 * Enumerates the redeem-follow outcomes. OK carries UserPointsData read from the reply key
 * pointsData, and ALREADY_FOLLOWING carries nothing.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.top.redeemFollow;

import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;

public enum RedeemFollowResult {
    OK {
        // Stored on the single OK instance, so each setPointsData call replaces the value for
        // every holder of OK.
        private UserPointsData pointsData;

        @Override public RedeemFollowResult setPointsData(UserPointsData pointsData) {
            this.pointsData = pointsData;
            return this;
        }

        @Override public UserPointsData getUserPointsData() {
            return pointsData;
        }

        @Override public String getDataName() {
            return "pointsData";
        }

        @Override public String toString() {
            return "RedeemFollowResult.OK {" + "pointsData=" + pointsData + '}';
        }
    },
    ALREADY_FOLLOWING;

    /**
     * The setter is named setPointsData while the getter is getUserPointsData. On
     * ALREADY_FOLLOWING all three defaults throw UnsupportedOperationException.
     */
    public RedeemFollowResult setPointsData(UserPointsData pointsData) {
        throw new UnsupportedOperationException();
    }

    public UserPointsData getUserPointsData() {
        throw new UnsupportedOperationException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }
}
