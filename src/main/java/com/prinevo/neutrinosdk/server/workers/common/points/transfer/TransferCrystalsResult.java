/*
 * Lists the outcomes of a crystal transfer, where the constant's position matches the backend's
 * numeric result code. OK and NOT_ENOUGH_POINTS carry UserPointsData, YOU_ARE_FAKE_USER carries a
 * HintForFakeUser, and any constant can carry a Throwable. Payload accessors throw
 * UnsupportedOperationException on constants that do not override them. The setters return the
 * same constant, so a parser can set data and reassign the result in one expression.
 */
package com.prinevo.neutrinosdk.server.workers.common.points.transfer;

import com.prinevo.neutrinosdk.server.workers.common.data.HintForFakeUser;
import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;

public enum TransferCrystalsResult {
    /**
     * Enum constants are single shared instances, so a value set here replaces any earlier one and
     * is seen wherever OK is referenced.
     */
    OK {
        private UserPointsData pointsData;

        @Override
        public TransferCrystalsResult setPointData(UserPointsData pointData) {
            this.pointsData = pointData;
            return this;
        }

        @Override
        public UserPointsData getPointsData() {
            return pointsData;
        }

        // Both point-carrying constants return the same key, so the parser can read either payload
        // with one lookup.
        @Override
        public String getDataName() {
            return "userPointsData";
        }

        @Override
        public String toString() {
            return "TransferCrystalsResult.OK {" +
                    "pointsData=" + pointsData +
                    "} ";
        }
    },
    NOT_ENOUGH_POINTS {
        private UserPointsData pointsData;

        @Override
        public TransferCrystalsResult setPointData(UserPointsData pointData) {
            this.pointsData = pointData;
            return this;
        }

        @Override
        public UserPointsData getPointsData() {
            return pointsData;
        }

        @Override
        public String getDataName() {
            return "userPointsData";
        }

        @Override
        public String toString() {
            return "TransferCrystalsResult.NOT_ENOUGH_POINTS {" +
                    "pointsData=" + pointsData +
                    "} ";
        }
    },
    NO_SUCH_USER,
    YOU_ARE_FAKE_USER {
        private HintForFakeUser hint;

        @Override
        public String getDataName() {
            return "hint";
        }

        @Override
        public TransferCrystalsResult setHint(HintForFakeUser hint) {
            this.hint = hint;
            return this;
        }

        @Override
        public HintForFakeUser getHint() {
            return hint;
        }

        @Override
        public String toString() {
            return "CreateLikeOrderResult.YOU_ARE_FAKE_USER{" +
                    "hint=" + hint +
                    '}';
        }
    },

    IO_EXCEPTION,
    BACKEND_EXCEPTION;

    /**
     * Shared by every constant. It stays null until setThrowable is called, and the value is kept
     * across later uses of the same constant.
     */
    private Throwable throwable;

    /**
     * Throws instead of returning null when no throwable was set, so callers should only ask on
     * constants they know carry one.
     */
    public Throwable getThrowable() {
        if (throwable == null) throw new UnsupportedOperationException("No exception, nothing to get!");
        return throwable;
    }

    public TransferCrystalsResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    /**
     * Base version for constants without point data. Only OK and NOT_ENOUGH_POINTS override it, so
     * calling it on the others throws.
     */
    public TransferCrystalsResult setPointData(UserPointsData pointData) {
        throw new UnsupportedOperationException();
    }

    public UserPointsData getPointsData() {
        throw new UnsupportedOperationException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }

    /**
     * Only used by constants without their own toString. It appends name() from Enum.toString, for
     * example "TransferCrystalsResult{throwable=null} NO_SUCH_USER".
     */
    @Override
    public String toString() {
        return "TransferCrystalsResult{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }

    public TransferCrystalsResult setHint(HintForFakeUser hint) {
        throw new UnsupportedOperationException();
    }

    public HintForFakeUser getHint() {
        throw new UnsupportedOperationException();
    }
}
