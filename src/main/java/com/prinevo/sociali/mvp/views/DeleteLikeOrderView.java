/*
 * Callbacks for deleting one like order (start, success, and failure with the order and an Error)
 * and for deleting all complete orders in bulk (start, finish, completion and failure); the
 * type-level annotation applies SkipStrategy to each method.
 */
package com.prinevo.sociali.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder;

@StateStrategyType(SkipStrategy.class)
public interface DeleteLikeOrderView extends MvpView {

    void onStartDeleteLikeOrder(LikeOrder order);

    void onSuccessDeleteLikeOrder(LikeOrder order);

    void onFailureDeleteLikeOrder(LikeOrder order, Error error);

    void onFailureDeleteAllCompleteOrders(DeleteAllCompleteOrdersError error);

    void onStartDeleteAllCompleteOrders();

    void onFinishDeleteAllCompleteOrders();

    void onCompleteOrdersDeleted();

    /**
     * Error and DeleteAllCompleteOrdersError list the same three constants but are separate types,
     * so a value of one cannot be passed where the other is expected.
     */
    enum Error {
        CONNECTION_ERROR, BACKEND_ERROR, SMT_WENT_WRONG
    }

    enum DeleteAllCompleteOrdersError {
        CONNECTION_ERROR, BACKEND_ERROR, SMT_WENT_WRONG
    }
}
