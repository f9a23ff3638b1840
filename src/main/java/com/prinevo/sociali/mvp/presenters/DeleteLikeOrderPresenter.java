/*
 * Deletes like orders through RxClient and reports progress and outcome to DeleteLikeOrderView.
 * delete handles a single order: complete orders go through the delete call and the rest through
 * the cancel call. deleteComplete removes all complete orders for a client id. Each operation is
 * guarded by its own named flag from RxMvpPresenter. The flag is set before the request and
 * cleared in every success and error path, so a second call while one is running does nothing.
 */
package com.prinevo.sociali.mvp.presenters;

import com.arellomobile.mvp.InjectViewState;
import com.prinevo.neutrinosdk.server.workers.likes.cancelOrder.CancelLikeOrderResult;
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder;
import com.prinevo.neutrinosdk.server.workers.likes.deleteCompleteOrder.DeleteCompleteLikeOrderResult;
import com.prinevo.sociali.RxClient;
import com.prinevo.sociali.mvp.RxMvpPresenter;
import com.prinevo.sociali.mvp.views.DeleteLikeOrderView;

import rx.SingleSubscriber;
import rx.Subscription;

@InjectViewState
public class DeleteLikeOrderPresenter extends RxMvpPresenter<DeleteLikeOrderView> {
    /**
     * Used as this presenter's tag when CustomMvpStoreManager registers it.
     */
    public static final String TAG = "DeleteLikeOrderPresenter";
    /**
     * One flag covers all single deletions, so a request to delete a second order while the first
     * is pending is dropped silently, with no view callback for that order.
     */
    public void delete(final LikeOrder likeOrder) {
        if(!getFlag("delete_")){
            enableFlag("delete_");
            // Called before a new request is made, so any earlier subscription under this key is
            // dealt with first.
            unsubscribe("delete_");
            // The start is reported before subscribing, so the view is already in progress even if
            // the result arrives synchronously.
            getViewState().onStartDeleteLikeOrder(likeOrder);
            // Complete orders are deleted and unfinished ones are canceled; both branches report
            // through the same onStart, onSuccess and onFailureDeleteLikeOrder callbacks with the
            // same order object.
            if(likeOrder.isComplete()){
                Subscription subscription = RxClient.INSTANCE.deleteCompleteLikeOrderAsync(likeOrder).subscribe(
                        new SingleSubscriber<DeleteCompleteLikeOrderResult>() {
                            @Override
                            public void onSuccess(DeleteCompleteLikeOrderResult result) {
                                handleResult(result);
                            }

                            @Override
                            public void onError(Throwable error) {
                                disableFlag("delete_");
                               error.printStackTrace();
                               getViewState().onFailureDeleteLikeOrder(likeOrder, DeleteLikeOrderView.Error.SMT_WENT_WRONG);
                            }
                            // The flag is cleared before the switch, so a view callback below can
                            // start a new delete straight away.
                            public void handleResult(DeleteCompleteLikeOrderResult result){
                                disableFlag("delete_");
                                switch (result){
                                    case OK:
                                        getViewState().onSuccessDeleteLikeOrder(likeOrder);
                                        break;
                                    // Backend and IO results map to BACKEND_ERROR and
                                    // CONNECTION_ERROR; every other non-OK result becomes
                                    // SMT_WENT_WRONG.
                                    case BACKEND_EXCEPTION:
                                        getViewState().onFailureDeleteLikeOrder(likeOrder,
                                                DeleteLikeOrderView.Error.BACKEND_ERROR);
                                        break;
                                    case IO_EXCEPTION:
                                        getViewState().onFailureDeleteLikeOrder(likeOrder,
                                                DeleteLikeOrderView.Error.CONNECTION_ERROR);
                                        break;
                                    default:
                                        getViewState().onFailureDeleteLikeOrder(likeOrder,
                                                DeleteLikeOrderView.Error.SMT_WENT_WRONG);
                                        break;
                                }

                            }
                        });
                attachSubscription(subscription);
            }else{
                // Cancellation mirrors the delete branch case by case, so a canceled order reaches
                // the view as a successful deletion.
                Subscription subscription = RxClient.INSTANCE.cancelLikeOrderResultAsync(likeOrder).subscribe(
                        new SingleSubscriber<CancelLikeOrderResult>() {
                            @Override
                            public void onSuccess(CancelLikeOrderResult result) {
                                handleResult(result);
                            }

                            @Override
                            public void onError(Throwable error) {
                                disableFlag("delete_");
                                error.printStackTrace();
                                getViewState().onFailureDeleteLikeOrder(likeOrder,
                                        DeleteLikeOrderView.Error.SMT_WENT_WRONG);
                            }

                            public void handleResult(CancelLikeOrderResult result) {
                                disableFlag("delete_");
                                switch (result){
                                    case OK:
                                        getViewState().onSuccessDeleteLikeOrder(likeOrder);
                                        break;
                                    case BACKEND_EXCEPTION:
                                        getViewState().onFailureDeleteLikeOrder(likeOrder,
                                                DeleteLikeOrderView.Error.BACKEND_ERROR);
                                        break;
                                    case IO_EXCEPTION:
                                        getViewState().onFailureDeleteLikeOrder(likeOrder,
                                                DeleteLikeOrderView.Error.CONNECTION_ERROR);
                                        break;
                                    default:
                                        getViewState().onFailureDeleteLikeOrder(likeOrder,
                                                DeleteLikeOrderView.Error.SMT_WENT_WRONG);
                                        break;
                                }
                            }
                        }
                );
                attachSubscription(subscription);
            }
        }
    }

    /**
     * Uses its own flag, so a bulk deletion can run while a single-order delete is pending, and
     * the reverse.
     */
    public void deleteComplete(int clientId){
        if (!getFlag("delete_complete_orders")){
            enableFlag("delete_complete_orders");
            unsubscribe("delete_complete_orders");
            getViewState().onStartDeleteAllCompleteOrders();
            Subscription subscription = RxClient.INSTANCE.deleteAllCompleteOrdersAsync(clientId)
                    .subscribe(new SingleSubscriber<DeleteCompleteLikeOrderResult>() {
                        @Override
                        public void onSuccess(DeleteCompleteLikeOrderResult result) {
                            handleResult(result);
                        }

                        @Override
                        public void onError(Throwable error) {
                            // On error the finish callback is sent before the failure, while
                            // handleResult sends the outcome first and finish last.
                            disableFlag("delete_complete_orders");
                            error.printStackTrace();
                            getViewState().onFinishDeleteAllCompleteOrders();
                            getViewState().onFailureDeleteAllCompleteOrders(DeleteLikeOrderView
                                    .DeleteAllCompleteOrdersError.SMT_WENT_WRONG);
                        }

                        // onFinishDeleteAllCompleteOrders follows every outcome, including OK, so
                        // the view can end its progress state in one place.
                        public void handleResult(DeleteCompleteLikeOrderResult result){
                            disableFlag("delete_complete_orders");
                            switch (result){
                                case OK:
                                    // Success carries no data; the view learns only that the
                                    // complete orders were deleted.
                                    getViewState().onCompleteOrdersDeleted();
                                    break;
                                case IO_EXCEPTION:
                                    getViewState().onFailureDeleteAllCompleteOrders(DeleteLikeOrderView
                                            .DeleteAllCompleteOrdersError.CONNECTION_ERROR);
                                    break;
                                case BACKEND_EXCEPTION:
                                    getViewState().onFailureDeleteAllCompleteOrders(DeleteLikeOrderView
                                            .DeleteAllCompleteOrdersError.BACKEND_ERROR);
                                    break;
                                default:
                                    getViewState().onFailureDeleteAllCompleteOrders(DeleteLikeOrderView
                                            .DeleteAllCompleteOrdersError.SMT_WENT_WRONG);
                                    break;
                            }
                            getViewState().onFinishDeleteAllCompleteOrders();
                        }
                    });
            // Stored under the same key that unsubscribe uses at the start of the next run.
            attachSubscription("delete_complete_orders", subscription);
        }
    }
}
