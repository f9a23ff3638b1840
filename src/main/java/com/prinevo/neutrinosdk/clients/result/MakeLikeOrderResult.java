/*
 * Enumerates the outcomes of placing a like order, and several constants also carry a payload
 * attached through a chained setter that returns the same constant, e.g. CREATED.setPack(pack)
 * yields CREATED. The base class declares every payload accessor as throwing, so only constants
 * whose body overrides a pair can store and return that payload, while all constants can hold a
 * throwable. Each constant is one shared instance, so a payload stays set until the next setter
 * call and is seen by every holder of that constant.
 */
package com.prinevo.neutrinosdk.clients.result;

import com.prinevo.neutrinosdk.clients.data.PostLink;
import com.prinevo.neutrinosdk.server.workers.common.data.HintForFakeUser;
import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.server.workers.likes.data.AfterCreateOrderPack;

public enum MakeLikeOrderResult {
    CREATED {
        // Holds the order pack for CREATED only; UPDATED keeps its own separate field, so setting
        // one does not change the other.
        private AfterCreateOrderPack pack;

        @Override
        public AfterCreateOrderPack getPack() {
            return pack;
        }

        @Override
        public MakeLikeOrderResult setPack(AfterCreateOrderPack pack) {
            this.pack = pack;
            return this;
        }

        @Override
        public String toString() {
            // Prints only the pack; a throwable stored on this constant is left out because the
            // base toString is replaced, not called.
            return "MakeLikeOrderResult.CREATED {" +
                    "pack=" + pack +
                    "} ";
        }
    },
    UPDATED {
        private AfterCreateOrderPack pack;

        @Override
        public AfterCreateOrderPack getPack() {
            return pack;
        }

        @Override
        public MakeLikeOrderResult setPack(AfterCreateOrderPack pack) {
            this.pack = pack;
            return this;
        }

        @Override
        public String toString() {
            return "MakeLikeOrderResult.UPDATED {" +
                    "pack=" + pack +
                    "} ";
        }
    },
    /**
     * Carries the user's points data through setPointsData; getPack or getHint on this constant
     * still throw.
     */
    NOT_ENOUGH_POINT {
        private UserPointsData pointsData;

        @Override
        public UserPointsData getPointsData() {
            return pointsData;
        }

        @Override
        public MakeLikeOrderResult setPointsData(UserPointsData pointsData) {
            this.pointsData = pointsData;
            return this;
        }

        @Override
        public String toString() {
            return "MakeLikeOrderResult.NOT_ENOUGH_POINTS {" +
                    "pointsData=" + pointsData +
                    "} ";
        }
    },
    /**
     * Carries the rejected link; its setter is setPhotoLink, which pairs with getPostLink.
     */
    INVALID_URL {
        private PostLink postLink;

        @Override
        public PostLink getPostLink() {
            return postLink;
        }

        @Override
        public MakeLikeOrderResult setPhotoLink(PostLink postLink) {
            this.postLink = postLink;
            return this;
        }

        @Override
        public String toString() {
            return "MakeLikeOrderResult.INVALID_LINK {" +
                    "postLink=" + postLink +
                    "} ";
        }
    },
    /**
     * Constants with no body, like this one, carry no payload of their own and use the base
     * toString, which prints the throwable and then the constant name.
     */
    LESS_THEN_MIN_LIKES_COUNT_TO_ORDER,
    NOT_ENOUGH_ENERGY {
        private UserPointsData pointsData;

        @Override
        public UserPointsData getPointsData() {
            return pointsData;
        }

        @Override
        public MakeLikeOrderResult setPointsData(UserPointsData pointsData) {
            this.pointsData = pointsData;
            return this;
        }

        @Override
        public String toString() {
            return "MakeLikeOrderResult.NOT_ENOUGH_ENERGY {" +
                    "pointsData=" + pointsData +
                    "} ";
        }
    },
    ORDER_TO_BIG,
    /**
     * Carries a hint through setHint and getHint; on other constants both throw
     * UnsupportedOperationException.
     */
    YOU_ARE_FAKE_USER {
        private HintForFakeUser hint;

        @Override
        public MakeLikeOrderResult setHint(HintForFakeUser hint) {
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
    NO_SUCH_POST_EXCEPTION,
    PARSE_EXCEPTION,
    IO_EXCEPTION,
    BACKEND_EXCEPTION;
    /**
     * Declared on the base, so every constant has its own slot and setThrowable never throws; the
     * value persists on the constant until overwritten.
     */
    private Throwable throwable;

    public UserPointsData getPointsData() {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws IllegalStateException rather than UnsupportedOperationException, so on a constant
     * such as CREATED a caller catching only the latter will not catch this.
     */
    public MakeLikeOrderResult setPointsData(UserPointsData pointsData) {
        throw new IllegalStateException();
    }

    public PostLink getPostLink() {
        throw new UnsupportedOperationException();
    }

    public MakeLikeOrderResult setPhotoLink(PostLink postLink) {
        throw new UnsupportedOperationException();
    }

    public AfterCreateOrderPack getPack() {
        throw new UnsupportedOperationException();
    }

    /**
     * Same IllegalStateException rule; only CREATED and UPDATED override it.
     */
    public MakeLikeOrderResult setPack(AfterCreateOrderPack pack) {
        throw new IllegalStateException();
    }

    public Throwable getThrowable() {
        // A null throwable, whether never set or set to null, makes this throw instead of
        // returning null.
        if (throwable == null) throw new UnsupportedOperationException("No exception, nothing to get!");
        return throwable;
    }

    public MakeLikeOrderResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    @Override
    public String toString() {
        // super.toString() is Enum's and yields the constant name, e.g.
        // "CreateLikeOrderResult{throwable=null} ORDER_TO_BIG".
        return "CreateLikeOrderResult{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }

    public MakeLikeOrderResult setHint(HintForFakeUser hint) {
        throw new UnsupportedOperationException();
    }

    public HintForFakeUser getHint() {
        throw new UnsupportedOperationException();
    }
}
