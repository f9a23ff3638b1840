/*
 * Loads the user's like orders through RxClient and reports them to LoadLikeOrdersView. On attach,
 * a load starts when the cached list is empty or automatic screen updates are on, and then the
 * view receives the cached list directly. A "load" flag keeps only one request in flight. Each
 * result becomes either a success with a list or a typed error.
 */
package com.prinevo.sociali.mvp.presenters;

import com.arellomobile.mvp.InjectViewState;
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder;
import com.prinevo.neutrinosdk.server.workers.likes.getLikeOrders.GetLikeOrdersResult;
import com.prinevo.sociali.RxClient;
import com.prinevo.sociali.activities.settings.SettingsManager;
import com.prinevo.sociali.mvp.RxMvpPresenter;
import com.prinevo.sociali.mvp.views.LoadLikeOrdersView;
import com.prinevo.sociali.storage.MemoryCache;

import java.util.ArrayList;
import java.util.List;

import rx.SingleSubscriber;
import rx.Subscription;

@InjectViewState
public class LoadLikeOrdersPresenter extends RxMvpPresenter<LoadLikeOrdersView> {
    public static final String TAG = "LoadLikeOrdersPresenter";
    /**
     * getLikeOrders must return a non-null list, because isEmpty is called on it.
     */
    @Override
    public void attachView(LoadLikeOrdersView view) {
        super.attachView(view);
        List<LikeOrder> likeOrders = MemoryCache.INSTANCE.getLikeOrders();
        // With no braces, only load() depends on this condition; the cached list is passed to the
        // view in every case.
        if(likeOrders.isEmpty()||
                SettingsManager.INSTANCE.isAutomaticUpdateScreenContent())
        load();
        // Goes to the view itself rather than the view state, so it is not replayed to views that
        // attach later.
        view.setLikeOrders(likeOrders);
    }

    public void load(){
       // A call while a load is pending is ignored; the flag is cleared in both the result and the
       // error path.
       if(!getFlag("load")){
           enableFlag("load");
           unsubscribe("load");
           getViewState().onStartLoadLikeOrders();
           Subscription subscription = RxClient.INSTANCE.loadLikeOrdersAsync()
                   .subscribe(new SingleSubscriber<GetLikeOrdersResult>() {
                       @Override
                       public void onSuccess(GetLikeOrdersResult value) {
                           handleResult(value);
                       }
                       @Override
                       public void onError(Throwable error) {
                           disableFlag("load");
                           error.printStackTrace();
                           getViewState().onFailure(new LoadLikeOrdersView.Error
                                   (LoadLikeOrdersView.ErrorType.SMT_WENT_WRONG,error));
                       }
                       public void handleResult(GetLikeOrdersResult result){
                           disableFlag("load");
                           switch (result){
                               case OK:
                                   getViewState().onSuccess(result.getLikeOrders());
                                   break;
                               case IO_EXCEPTION:
                                   getViewState().onFailure(new LoadLikeOrdersView.Error
                                           (LoadLikeOrdersView.ErrorType.CONNECTION_ERROR,result.getThrowable()));
                                   break;
                               case BACKEND_EXCEPTION:
                                   getViewState().onFailure(new LoadLikeOrdersView.Error
                                           (LoadLikeOrdersView.ErrorType.BACKEND_ERROR, result.getThrowable()));
                                   break;
                               // An account with no orders counts as success with an empty list,
                               // not as a failure.
                               case NO_ORDERS:
                                   getViewState().onSuccess(new ArrayList<LikeOrder>());
                                   break;
                               // Unlisted results become BAD_LOGIC with no throwable attached.
                               default:
                                   getViewState().onFailure(new LoadLikeOrdersView.Error
                                           (LoadLikeOrdersView.ErrorType.BAD_LOGIC));
                                   break;
                           }
                       }
                   });
           attachSubscription(subscription);
       }
    }
}
