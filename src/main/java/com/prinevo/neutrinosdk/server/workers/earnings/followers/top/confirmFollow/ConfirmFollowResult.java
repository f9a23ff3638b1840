/*
 * Enumerates the outcomes of confirming a follow. Only GOT_POINT carries data, an
 * AfterConfirmFollowTask read from the reply key userPointsData.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.top.confirmFollow;

import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.AfterConfirmFollowTask;

public enum ConfirmFollowResult {
    GOT_POINT {
        // GOT_POINT is a single enum instance, so each setPack replaces the value seen by every
        // reference to GOT_POINT.
        private AfterConfirmFollowTask pack;

        @Override public AfterConfirmFollowTask getPack() {
            return pack;
        }

        @Override public ConfirmFollowResult setPack(AfterConfirmFollowTask pack) {
            this.pack = pack;
            return this;
        }

        @Override public String getDataName() {
            return "userPointsData";
        }

        @Override public String toString() {
            // super.toString() resolves to Enum.toString, so the name GOT_POINT appears again
            // after the closing brace.
            return "ConfirmFollowResult.GOT_POINT {" + "pack=" + pack + '}' + ' '
                    + super.toString();
        }
    },
    ALREADY_FOLLOWING,
    USER_NOT_IN_TOP;

    /**
     * ALREADY_FOLLOWING and USER_NOT_IN_TOP inherit these three defaults, which throw
     * UnsupportedOperationException, so call them only on GOT_POINT.
     */
    public String getDataName() {
        throw new UnsupportedOperationException();
    }

    public AfterConfirmFollowTask getPack() {
        throw new UnsupportedOperationException();
    }

    public ConfirmFollowResult setPack(AfterConfirmFollowTask pack) {
        throw new UnsupportedOperationException();
    }
}
