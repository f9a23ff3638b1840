/*
 * Loading starts on first attach: availability is checked, then PurchasesHelper loads the product
 * list, and each outcome is mapped onto the view's own enums. Buying and consuming both report
 * through a new BuyCallbackImpl, which sends each step, result and error to the view. After a
 * completed or already confirmed purchase, the callback reloads the list. The helper lives as long
 * as the presenter and is released in onDestroy; the screens pass their activity results through
 * onActivityResult so the helper can handle them.
 */
package com.prinevo.sociali.activities.purchases.mvp.presenters

import android.content.Intent
import android.support.v7.app.AppCompatActivity
import com.arellomobile.mvp.InjectViewState
import com.prinevo.sociali.activities.purchases.entities.AbsPurchase
import com.prinevo.sociali.activities.purchases.entities.PurchasesItemsPack
import com.prinevo.sociali.activities.purchases.mvp.models.PurchaseBuyer
import com.prinevo.sociali.activities.purchases.mvp.models.PurchasesHelper
import com.prinevo.sociali.activities.purchases.mvp.models.PurchasesLoader
import com.prinevo.sociali.activities.purchases.mvp.views.PurchasesView
import com.prinevo.sociali.application.App
import com.prinevo.sociali.mvp.RxMvpPresenter

/**
 * Shared (GLOBAL) by the purchases screen and its two tabs: loads the products with their store
 * details, buys and consumes through PurchasesHelper and reports each step to the views.
 */
@InjectViewState
class PurchasesPresenter : RxMvpPresenter<PurchasesView>() {

    private val helper = PurchasesHelper(App.get(), BILLING_KEY)

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadPurchases()
    }

    fun loadPurchases() {
        // Each branch below answers with onPurchasesLoaded or onErrorLoadingPurchases.
        viewState.onStartLoadingPurchases()
        helper.checkPurchasesAvailability { available ->
            if (!available) {
                viewState.onErrorLoadingPurchases(PurchasesView.LoadError.NOT_AVAILABLE)
            } else {
                helper.load(object : PurchasesHelper.LoadCallback {
                    override fun onComplete(result: PurchasesItemsPack) {
                        viewState.onPurchasesLoaded(result)
                    }

                    override fun onError(error: PurchasesLoader.Error) {
                        // This when has no else branch, so a new ErrorType value won't compile
                        // until it is mapped here.
                        viewState.onErrorLoadingPurchases(when (error.type) {
                            PurchasesLoader.ErrorType.SERVER_ERROR -> PurchasesView.LoadError.SERVER_ERROR
                            PurchasesLoader.ErrorType.PLAY_MARKET_ERROR -> PurchasesView.LoadError.PLAY_MARKET_ERROR
                            PurchasesLoader.ErrorType.CONNECTION_ERROR -> PurchasesView.LoadError.CONNECTION_ERROR
                        })
                    }
                })
            }
        }
    }

    /**
     * id is the row the purchase was chosen from; the views need nothing more from it here.
     */
    fun buy(activity: AppCompatActivity, purchase: AbsPurchase<out Any>, id: Int) {
        // Each call gets a new callback that holds no state of its own; all results reach the
        // views through the shared viewState.
        helper.buyPurchase(activity, purchase, BuyCallbackImpl())
    }

    /**
     * Finishes a purchase that was paid but not yet confirmed and consumed.
     */
    fun consume(purchase: AbsPurchase<out Any>, id: Int) {
        // This uses the same callback type as buy, so its outcome reaches the view through the
        // same buying commands.
        helper.consumePurchase(purchase, BuyCallbackImpl())
    }

    /**
     * The helper's Boolean goes back unchanged to the screen that passed the result on.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean =
            helper.handleActivityResult(requestCode, resultCode, data)

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and releases the helper together with the presenter.
        helper.onDestroy()
    }

    private inner class BuyCallbackImpl : PurchasesHelper.BuyCallback {
        override fun onStep(step: PurchaseBuyer.Step, willBeContinue: Boolean) {
            // Steps are mapped by constant name, so PurchasesView.BuyingStep needs a constant for
            // each PurchaseBuyer.Step name, or Enum.valueOf throws IllegalArgumentException.
            viewState.onBuyingStep(PurchasesView.BuyingStep.valueOf(step.name), willBeContinue)
        }

        override fun onComplete(pack: PurchaseBuyer.CompleteBuyingPack) {
            // A null consume error message reaches the view as an empty string.
            viewState.onBuyingComplete(PurchasesView.CompleteBuyingPack(pack.purchase, pack.isConsumedOnPlayMarket,
                    pack.pack, pack.consumeErrorMessage ?: ""))
            // The bought item is consumed now, so the list is read again.
            loadPurchases()
        }

        override fun onAlreadyConfirmed(purchase: AbsPurchase<out Any>) {
            // As in onComplete, the list is read again after the view is told.
            viewState.onAlreadyBought(purchase)
            loadPurchases()
        }

        override fun onError(error: PurchaseBuyer.Error) {
            // Each buy error type maps to one view error, with PLAY_MARKET_ERROR shown as
            // PLAY_MARKET; the failed purchase is passed along, and no reload follows an error.
            viewState.onErrorBuying(when (error.type) {
                PurchaseBuyer.ErrorType.SERVER_ERROR -> PurchasesView.BuyError.SERVER_ERROR
                PurchaseBuyer.ErrorType.PLAY_MARKET_ERROR -> PurchasesView.BuyError.PLAY_MARKET
                PurchaseBuyer.ErrorType.SERVER_CONNECTION_ERROR -> PurchasesView.BuyError.SERVER_CONNECTION_ERROR
                PurchaseBuyer.ErrorType.SERVER_GOOGLE_ERROR -> PurchasesView.BuyError.SERVER_GOOGLE_ERROR
                PurchaseBuyer.ErrorType.PLAY_MARKET_CONSUME_ERROR -> PurchasesView.BuyError.PLAY_MARKET_CONSUME_ERROR
            }, error.purchase)
        }

        override fun onNoResult() {
            // Unlike completion, an interrupted purchase triggers no reload.
            viewState.onBuyingInterrupted()
        }
    }

    companion object {
        /**
         * The store's public key for this app; the backend checks each purchase before it counts.
         */
        private const val BILLING_KEY = ""
    }
}
