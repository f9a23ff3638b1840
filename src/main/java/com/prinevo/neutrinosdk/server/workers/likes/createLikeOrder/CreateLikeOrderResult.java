/*
 * Enumerates the outcomes of placing a like order, where several constants carry a payload parsed
 * from the reply. The base class throws from every payload getter and setter, and each carrying
 * constant overrides getDataName to name its reply key, along with only the accessors for its own
 * payload type. CREATED and UPDATED hold an AfterCreateOrderPack, NOT_ENOUGH_POINT and
 * NOT_ENOUGH_ENERGY hold UserPointsData, INVALID_URL holds a PostLink and YOU_ARE_FAKE_USER holds
 * a hint. Callers must therefore branch on the constant before calling a getter.
 */
package com.prinevo.neutrinosdk.server.workers.likes.createLikeOrder;

import com.prinevo.neutrinosdk.clients.data.PostLink;
import com.prinevo.neutrinosdk.server.workers.common.data.HintForFakeUser;
import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.server.workers.likes.data.AfterCreateOrderPack;

public enum CreateLikeOrderResult {
    CREATED {
        @Override
        public String getDataName() {
            return "afterCreateOrderPack";
        }

        // Each carrying constant declares its own field, so CREATED and UPDATED keep separate
        // packs even though both read from the reply key "afterCreateOrderPack".
        private AfterCreateOrderPack pack;

        @Override
        public AfterCreateOrderPack getPack() {
            return pack;
        }

        @Override
        public CreateLikeOrderResult setPack(AfterCreateOrderPack pack) {
            this.pack = pack;
            return this;
        }

        @Override
        public String toString() {
            return "CreateLikeOrderResult." + "CREATED {" +
                    "pack=" + pack +
                    "} ";
        }
    },
    UPDATED {
        @Override
        public String getDataName() {
            return "afterCreateOrderPack";
        }

        private AfterCreateOrderPack pack;

        @Override
        public AfterCreateOrderPack getPack() {
            return pack;
        }

        @Override
        public CreateLikeOrderResult setPack(AfterCreateOrderPack pack) {
            this.pack = pack;
            return this;
        }

        @Override
        public String toString() {
            return "CreateLikeOrderResult." + "UPDATED {" +
                    "pack=" + pack +
                    "} ";
        }
    },
    NOT_ENOUGH_POINT {
        @Override
        public String getDataName() {
            return "pointsData";
        }

        // Read from the "pointsData" key, the same key NOT_ENOUGH_ENERGY uses, but stored in a
        // separate field on this constant.
        private UserPointsData pointsData;

        @Override
        public UserPointsData getPointsData() {
            return pointsData;
        }

        @Override
        public CreateLikeOrderResult setPointsData(UserPointsData pointsData) {
            this.pointsData = pointsData;
            return this;
        }
    },
    INVALID_URL {
        @Override
        public String getDataName() {
            return "postLink";
        }

        private PostLink postLink;

        @Override
        public PostLink getPostLink() {
            return postLink;
        }

        @Override
        public CreateLikeOrderResult setPhotoLink(PostLink postLink) {
            this.postLink = postLink;
            return this;
        }

        @Override
        public String toString() {
            return "CreateLikeOrderResult." + "INVALID_LINK {" +
                    "postLink=" + postLink +
                    "} ";
        }
    },
    /**
     * These two constants and the error constants carry no payload; calling getDataName on them
     * throws, which is why the parser's switch leaves them out.
     */
    LESS_THEN_MIN_LIKES_COUNT_TO_ORDER,
    ORDER_TOO_BIG,
    NOT_ENOUGH_ENERGY {
        @Override
        public String getDataName() {
            return "pointsData";
        }

        private UserPointsData pointsData;

        @Override
        public UserPointsData getPointsData() {
            return pointsData;
        }

        @Override
        public CreateLikeOrderResult setPointsData(UserPointsData pointsData) {
            this.pointsData = pointsData;
            return this;
        }
    },
    YOU_ARE_FAKE_USER {
        @Override
        public String getDataName() {
            return "hint";
        }

        private HintForFakeUser hint;

        @Override
        public CreateLikeOrderResult setHint(HintForFakeUser hint) {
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
    BACKEND_EXCEPTION,
    ;

    /**
     * Enum constants are single instances, so this field and every payload field keep the value
     * from the last setter call, for all callers, until set again.
     */
    private Throwable throwable;

    public UserPointsData getPointsData() {
        throw new UnsupportedOperationException();
    }

    /**
     * The base setters for points data and for the pack throw IllegalStateException, while the
     * other base accessors throw UnsupportedOperationException.
     */
    public CreateLikeOrderResult setPointsData(UserPointsData pointsData) {
        throw new IllegalStateException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }

    public PostLink getPostLink() {
        throw new UnsupportedOperationException();
    }

    public CreateLikeOrderResult setPhotoLink(PostLink postLink) {
        throw new UnsupportedOperationException();
    }

    public AfterCreateOrderPack getPack() {
        throw new UnsupportedOperationException();
    }

    public CreateLikeOrderResult setPack(AfterCreateOrderPack pack) {
        throw new IllegalStateException();
    }

    /**
     * Throws rather than returning null when no error was attached.
     */
    public Throwable getThrowable() {
        if (throwable == null) {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public CreateLikeOrderResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    /**
     * Constants that override toString (CREATED, UPDATED, INVALID_URL, YOU_ARE_FAKE_USER) bypass
     * this text and the throwable; the others, such as NOT_ENOUGH_POINT, print for example
     * "CreateLikeOrderResult{throwable=null} NOT_ENOUGH_POINT".
     */
    @Override
    public String toString() {
        return "CreateLikeOrderResult{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }

    public CreateLikeOrderResult setHint(HintForFakeUser hint) {
        throw new UnsupportedOperationException();
    }

    public HintForFakeUser getHint() {
        throw new UnsupportedOperationException();
    }
}
