/*
 * Reports the outcome of buying a lottery ticket. OK carries an AfterBuyTicketPack and
 * NOT_ENOUGH_POINTS the user's points data, each read from the JSON key its getDataName returns;
 * IO_EXCEPTION and BACKEND_EXCEPTION carry no payload. Base accessors throw
 * UnsupportedOperationException, so callers must check the constant before reading its data.
 */
package com.prinevo.neutrinosdk.server.workers.lottery.buyTicket;

import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.server.workers.lottery.data.AfterBuyTicketPack;

/**
 * Declaration order is the code mapping the parser uses: 0 is OK, 1 NOT_ENOUGH_POINTS, 2
 * IO_EXCEPTION, 3 BACKEND_EXCEPTION, so inserting or reordering constants changes what each code
 * means.
 */
public enum BuyLotteryTicketResult {
    OK {
        // This field belongs to the single shared OK instance, so each parse overwrites the pack
        // seen by every holder of OK.
        private AfterBuyTicketPack pack;

        @Override
        public AfterBuyTicketPack getAfterBuyTicketPack() {
            return pack;
        }

        @Override
        public BuyLotteryTicketResult setAfterBuyTicketPack(AfterBuyTicketPack pack) {
            this.pack = pack;
            return this;
        }

        @Override
        public String getDataName() {
            return "afterBuyTicketPack";
        }

        @Override
        public String toString() {
            return "BuyLotteryTicketResult.OK {" +
                    "pack=" + pack +
                    '}';
        }
    }, NOT_ENOUGH_POINTS {

        private UserPointsData pointsData;

        @Override
        public UserPointsData getPointsData() {
            return pointsData;
        }

        @Override
        public BuyLotteryTicketResult setUserPointsData(UserPointsData data) {
            this.pointsData = data;
            return this;
        }

        @Override
        public String getDataName() {
            return "userPointsData";
        }

        @Override
        public String toString() {
            return "BuyLotteryTicketResult.NOT_ENOUGH_POINTS {" +
                    "pointsData=" + pointsData +
                    '}';
        }
    }, IO_EXCEPTION, BACKEND_EXCEPTION;

    private Throwable throwable;

    /**
     * Throws instead of returning null when setThrowable has not been called on this constant.
     */
    public Throwable getThrowable() {
        if (throwable == null) throw new UnsupportedOperationException("No exception, nothing to get!");
        return throwable;
    }

    public BuyLotteryTicketResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    public AfterBuyTicketPack getAfterBuyTicketPack() {
        throw new UnsupportedOperationException();
    }

    public BuyLotteryTicketResult setAfterBuyTicketPack(AfterBuyTicketPack pack) {
        throw new UnsupportedOperationException();
    }

    public UserPointsData getPointsData() {
        throw new UnsupportedOperationException();
    }

    public BuyLotteryTicketResult setUserPointsData(UserPointsData data) {
        throw new UnsupportedOperationException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }
}
