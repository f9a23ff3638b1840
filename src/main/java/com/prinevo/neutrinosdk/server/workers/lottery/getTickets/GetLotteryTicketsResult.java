/*
 * Models the outcome of the lottery tickets call, with the constants ordered to match the backend
 * result code. OK alone holds the tickets and the 'tickets' data key. The other constants throw
 * UnsupportedOperationException from getTickets, setTickets and getDataName. Any constant can
 * carry a throwable.
 */
package com.prinevo.neutrinosdk.server.workers.lottery.getTickets;

import com.prinevo.neutrinosdk.server.workers.lottery.data.LotteryTickets;

public enum GetLotteryTicketsResult {
    OK {
        // Stored on the single OK instance, so each later setTickets overwrites it for every
        // reference.
        private LotteryTickets tickets;

        @Override
        public LotteryTickets getTickets() {
            return tickets;
        }

        @Override
        public GetLotteryTicketsResult setTickets(LotteryTickets tickets) {
            this.tickets = tickets;
            return this;
        }

        @Override
        public String getDataName() {
            return "tickets";
        }

        @Override
        public String toString() {
            return "GetLotteryTicketsResult.OK {" +
                    "tickets=" + tickets +
                    '}';
        }
    },
    IO_EXCEPTION,
    BACKEND_EXCEPTION;

    private Throwable throwable;

    public Throwable getThrowable() {
        // Throws when no throwable was set, rather than returning null.
        if (throwable == null) {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public GetLotteryTicketsResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    public LotteryTickets getTickets() {
        throw new UnsupportedOperationException();
    }

    public GetLotteryTicketsResult setTickets(LotteryTickets tickets) {
        throw new UnsupportedOperationException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }
}
