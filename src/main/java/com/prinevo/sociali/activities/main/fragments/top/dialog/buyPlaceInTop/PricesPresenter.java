/*
 * Keeps the list of top-placement prices in the prices dialog current. Each view attach may start
 * a background price load and then at once shows any pack already held in MemoryCache. A static
 * timestamp limits these loads to one per five seconds across all instances. New lists arrive as
 * sticky TopPricesChangingEvent posts on the main thread. The presenter compares each one with the
 * last list it pushed and sends only changed lists to the view state, staying on the event bus
 * from its first attach until onDestroy.
 */
package com.prinevo.sociali.activities.main.fragments.top.dialog.buyPlaceInTop;

import com.arellomobile.mvp.InjectViewState;
import com.elbedor.sticker.Sticker;
import com.prinevo.neutrinosdk.server.workers.top.data.TopPrice;
import com.prinevo.neutrinosdk.server.workers.top.data.TopPricesPack;
import com.prinevo.sociali.DataObserver;
import com.prinevo.sociali.RxClient;
import com.prinevo.sociali.RxSubscriptions;
import com.prinevo.sociali.base.EmptySingleSubscriber;
import com.prinevo.sociali.eventBusWrapper.EventBusWrapper;
import com.prinevo.sociali.mvp.CustomMvpPresenter;
import com.prinevo.sociali.storage.MemoryCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@InjectViewState
public class PricesPresenter extends CustomMvpPresenter<PricesView> {
    private static final long refreshIntervalMillis = TimeUnit.SECONDS.toMillis(5);
    /**
     * This field is static, so every PricesPresenter instance shares one throttle; -1 means no
     * load has started yet in this process.
     */
    private static long lastLoadTimeMillis = -1L;

    /**
     * Holds the last list pushed to the view and is null until the first push; onEvent detects
     * changes against it.
     */
    private List<TopPrice> prices;

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        EventBusWrapper.INSTANCE.register(this);
    }

    @Override
    public void attachView(PricesView view) {
        super.attachView(view);

        // Example: after a load starts at 10000 ms, an attach at 13000 ms skips loading (3000 <
        // 5000) and one at 15000 ms loads. The stamp is set before the request runs, so a failed
        // load also blocks retries for five seconds.
        if (lastLoadTimeMillis == -1 || currentTimeMillis() - lastLoadTimeMillis >= refreshIntervalMillis) {
            lastLoadTimeMillis = currentTimeMillis();
            // The load's result goes to an EmptySingleSubscriber, not to this presenter.
            RxSubscriptions.INSTANCE.add(
                    RxClient.INSTANCE.loadTopPricesAsync()
                            .subscribe(
                                    new EmptySingleSubscriber()
                            )
            );
        }

        TopPricesPack pricesPack = MemoryCache.INSTANCE.getTopPricesPack();

        if (pricesPack != null) {
            List<TopPrice> prices = pricesPack.getTopPrices();
            if (prices != null) {
                this.prices = prices;
                getViewState().updatePrices(prices);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DataObserver.TopPricesChangingEvent event) {
        List<TopPrice> topPrices = event.getData().getTopPrices();

        // A null list is treated as an empty one, so the size checks below never see null.
        if (topPrices == null)
            topPrices = new ArrayList<>();

        // Example: last list [a, b] and event list [a, c] have equal sizes, index 1 differs, so
        // the new list is shown.
        if (prices == null || prices.size() != topPrices.size()) {

            showPrices(topPrices);

        } else {
            for (int i = 0; i < topPrices.size(); i++) {
                TopPrice price1 = topPrices.get(i);
                if (!prices.get(i).equals(price1)) {
                    showPrices(topPrices);
                    Sticker.ld("received new prices!");
                    return;
                }
            }
        }

        Sticker.ld("prices identical!");
    }

    private void showPrices(List<TopPrice> prices) {
        this.prices = prices;
        getViewState().updatePrices(prices);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusWrapper.INSTANCE.unregister(this);
    }
}
