/*
 * Result codes for the like-orders call, matched to the server's numeric code by declaration
 * order: OK 0, NO_ORDERS 1, IO_EXCEPTION 2, BACKEND_EXCEPTION 3. Only OK carries data. Its body
 * overrides the accessors to hold the parsed order list and the JSON key the list comes under,
 * while the base versions throw UnsupportedOperationException. Each constant is one shared
 * instance, so the orders and throwable set on it stay there until they are set again.
 */
package com.prinevo.neutrinosdk.server.workers.likes.getLikeOrders;

import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder;

import java.util.List;

public enum GetLikeOrdersResult {

    OK {

        private String GET_DATA_NAME = "likeOrders";

        private List<LikeOrder> orders;

        /**
         * @see GetLikeOrdersResult#setOrders
         */
        @Override
        public GetLikeOrdersResult setOrders(List<LikeOrder> orders) {
            this.orders = orders;
            return this;
        }

        /**
         * @see GetLikeOrdersResult#getLikeOrders
         */
        @Override
        public List<LikeOrder> getLikeOrders() {
            return orders;
        }

        @Override
        public String getDataName() {
            return GET_DATA_NAME;
        }

        @Override
        public String toString() {
            return GetLikeOrdersResult.class.getSimpleName()+"." + OK.name() + " {" + GET_DATA_NAME + "=" + orders + "} ";
        }

    },
    NO_ORDERS,
    IO_EXCEPTION,
    BACKEND_EXCEPTION;

    public GetLikeOrdersResult setOrders(List<LikeOrder> orders) {
        throw new UnsupportedOperationException();
    }

    public List<LikeOrder> getLikeOrders() {
        throw new UnsupportedOperationException();
    }

    public  String getDataName(){
        throw new UnsupportedOperationException();
    }

    /**
     * Set through setThrowable on the shared constant. getThrowable throws rather than returning
     * null when nothing was set.
     */
    private Throwable throwable;

    public Throwable getThrowable() {
        if(throwable==null){
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public GetLikeOrdersResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    @Override
    public String toString() {
        return "GetLikeOrdersResult{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}
