/*
 * Runs an in-app purchase as a chain of asynchronous stages. It launches the Play Market purchase
 * flow through the helper, confirms the purchase on the server through an Rx call, then consumes
 * it on the Play Market. Each stage reports its start and end to the caller's callback as a Step,
 * and a failure ends the chain with one onError carrying a typed Error. buy runs all three stages,
 * while consume starts at server confirmation for a purchase already held. Every asynchronous
 * handler checks the shared destroyed flag first, so after onDestroy nothing reaches the callback,
 * and onDestroy also unsubscribes the composite that gathers the server subscriptions.
 */
package com.prinevo.sociali.activities.purchases.mvp.models

import android.support.v7.app.AppCompatActivity

import com.prinevo.neutrinosdk.server.workers.purchase.confirm.ConfirmPurchaseResult
import com.prinevo.neutrinosdk.server.workers.purchase.data.AfterConfirmPurchasePack
import com.prinevo.sociali.RxClient
import com.prinevo.sociali.activities.purchases.entities.AbsPurchase
import com.prinevo.sociali.activities.purchases.util.IabHelper
import com.prinevo.sociali.activities.purchases.util.IabResult
import com.prinevo.sociali.activities.purchases.util.Purchase

import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class PurchaseBuyer(val helper: IabHelper) {
    /**
     * Holds the server confirmation subscriptions. It is created on the first confirmation and set
     * back to null by onDestroy.
     */
    private var subscriptions: CompositeSubscription? = null
    /**
     * Set only by onDestroy and never cleared, so an instance does nothing useful after it.
     */
    private var destroyed = false

    companion object {
        /**
         * Request code passed to the helper with every purchase flow this class starts.
         */
        val REQUEST_CODE = 10001
    }

    /**
     * For a full success the callback sees, in order: START_BUYING_ON_PLAY_MARKET true,
     * END_BUYING_ON_PLAY_MARKET true, START_CONSUMING_ON_SERVER true, END_CONSUMING_ON_SERVER
     * true, START_CONSUMING_ON_PLAY_MARKET true, END_CONSUMING_ON_PLAY_MARKET false, then
     * onComplete. Does nothing once destroyed.
     */
    fun buy(act: AppCompatActivity, absPurchase: AbsPurchase<out Any>, callback: BuyCallback) {
        if (!destroyed) {
            log("покупка $absPurchase")
            callback.onStep(Step.START_BUYING_ON_PLAY_MARKET, true)

            // These local classes close over callback and absPurchase, so each buy call gets its
            // own listener.
            class PurchaseFlowListener : (IabResult, Purchase?) -> Unit {
                override fun invoke(result: IabResult, purchase: Purchase?) {
                    if (!destroyed) {
                        // A null purchase is reported as no result whatever the IabResult says,
                        // and END_BUYING_ON_PLAY_MARKET is reported as not continuing.
                        if (purchase == null) {
                            callback.onNoResult()
                            callback.onStep(Step.END_BUYING_ON_PLAY_MARKET, false)
                        } else {
                            if (result.isSuccess) {
                                callback.onStep(Step.END_BUYING_ON_PLAY_MARKET, true)
                                confirmAndConsume(absPurchase, callback, purchase)
                            } else {
                                callback.onStep(Step.END_BUYING_ON_PLAY_MARKET, false)
                                // A failed result that still has a purchase ends the chain with a
                                // PlayMarketError. That error carries the message but not the Play
                                // Market purchase.
                                callback.onError(PlayMarketError(absPurchase, result.message))
                            }
                        }
                    }
                }
            }

            // Used when the helper throws while launching, so the caller still gets onNoResult
            // after START_BUYING_ON_PLAY_MARKET was already reported.
            class NoResultAction : () -> Unit {
                override fun invoke() {
                    if (!destroyed) {
                        callback.onNoResult()
                    }
                }
            }
            launchPurchaseFlow(act, absPurchase, PurchaseFlowListener(), NoResultAction())
        }

    }

    /**
     * Resumes the chain at server confirmation for an AbsPurchase whose purchase is set. A null
     * purchase throws IllegalArgumentException synchronously instead of going to onError, and
     * nothing happens once destroyed.
     */
    fun consume(absPurchase: AbsPurchase<out Any>, callback: ConsumeCallback) {
        if (!destroyed) {
            log("поглащение покупки: $absPurchase")
            val purchase =
                    absPurchase.purchase ?: throw IllegalArgumentException("AbsPurchase{ purchase=null }")
            confirmAndConsume(absPurchase, callback, purchase)
        }

    }

    /**
     * Does not check destroyed itself; both callers check it before calling.
     */
    private fun confirmAndConsume(absPurchase: AbsPurchase<out Any>, callback: ConsumeCallback, purchase: Purchase) {
        callback.onStep(Step.START_CONSUMING_ON_SERVER, true)

        class ConfirmResponseHandler : (ConfirmPurchaseResult) -> Unit {
            override fun invoke(serverResponse: ConfirmPurchaseResult) {
                if (!destroyed) {
                    // Only CONFIRMED counts as a continuing server step. ALREADY_CONFIRMED reports
                    // END_CONSUMING_ON_SERVER as false yet still goes on to the Play Market
                    // consume below.
                    if (serverResponse == ConfirmPurchaseResult.CONFIRMED) {
                        callback.onStep(Step.END_CONSUMING_ON_SERVER, true)
                    } else {
                        callback.onStep(Step.END_CONSUMING_ON_SERVER, false)
                    }
                    // The other listed results end the chain with an error that keeps the Play
                    // Market purchase. Any result not listed here ends the chain with no further
                    // callback.
                    when (serverResponse) {
                        ConfirmPurchaseResult.ALREADY_CONFIRMED,
                        ConfirmPurchaseResult.CONFIRMED ->
                            consumeOnPlayMarketWithSteps(purchase, callback, object : (IabResult, Purchase) -> Unit {
                                override fun invoke(result: IabResult, pmPurchase: Purchase) {
                                    if (!destroyed) {
                                        if (result.isSuccess) {
                                            // serverResponse is captured from the enclosing
                                            // handler. A successful consume after
                                            // ALREADY_CONFIRMED gives onAlreadyConfirmed, and
                                            // after CONFIRMED gives onComplete with the server's
                                            // pack.
                                            if (serverResponse == ConfirmPurchaseResult.ALREADY_CONFIRMED)
                                                callback.onAlreadyConfirmed(absPurchase)
                                            else
                                                callback.onComplete(CompleteBuyingPack(serverResponse.pack, absPurchase, result.isSuccess, result.message))
                                        } else {
                                            // The server confirmed but the Play Market consume
                                            // failed. The error carries the original purchase, not
                                            // pmPurchase.
                                            callback.onError(PlayMarketConsumerError(absPurchase, purchase))
                                        }
                                    }
                                }
                            })
                        ConfirmPurchaseResult.GOOGLE_ERROR ->
                            callback.onError(ServerGoogleError(absPurchase, purchase))
                        ConfirmPurchaseResult.BACKEND_EXCEPTION ->
                            callback.onError(BackendError(absPurchase, serverResponse.throwable, purchase))
                        ConfirmPurchaseResult.IO_EXCEPTION ->
                            callback.onError(ServerConnectionError(absPurchase, purchase))
                        else -> {

                        }
                    }

                }

            }
        }

        confirmOnServer(purchase, ConfirmResponseHandler())
    }

    /**
     * Wraps the Play Market consume in its Step pair, then hands the result to function, which
     * chooses between onComplete, onAlreadyConfirmed and onError.
     */
    private fun consumeOnPlayMarketWithSteps(purchase: Purchase, callback: ConsumeCallback, function: (IabResult, Purchase) -> Unit) {
        callback.onStep(Step.START_CONSUMING_ON_PLAY_MARKET, true)

        class ConsumeFinishedHandler : (IabResult, Purchase) -> Unit {
            override fun invoke(result: IabResult, pmPurchase: Purchase) {
                if (!destroyed) {
                    // This step is always reported with false, success or not, before function
                    // runs.
                    callback.onStep(Step.END_CONSUMING_ON_PLAY_MARKET, false)
                    function.invoke(result, pmPurchase)
                }
            }
        }

        consumeAsync(purchase, ConsumeFinishedHandler())
    }


    /**
     * function receives the helper's purchase result, and function1 runs instead when launching
     * throws.
     */
    private fun launchPurchaseFlow(activity: AppCompatActivity,
                                   purchase: AbsPurchase<out Any>,
                                   function: (IabResult, Purchase?) -> Unit,
                                   function1: () -> Unit) {
        try {
            // The SKU comes from the purchase's skuDetails. The listener adapter logs the result
            // and forwards it to function.
            helper.launchPurchaseFlow(activity, purchase.skuDetails.sku,
                    REQUEST_CODE, PurchaseFinishedListener(function))
        } catch (e: Exception) {
            e.printStackTrace()
            function1.invoke()
        }
    }

    /**
     * Both normal results and Rx errors reach function as a ConfirmPurchaseResult, so the handler
     * sees a failed call as BACKEND_EXCEPTION.
     */
    private fun confirmOnServer(purchase: Purchase, function: (ConfirmPurchaseResult) -> Unit) {
        // Created lazily because onDestroy sets it to null.
        if (subscriptions == null) {
            subscriptions = CompositeSubscription()
        }
        val subscription = RxClient.confirmPurchase(purchase).subscribe(object : Action1<ConfirmPurchaseResult> {
            override fun call(result: ConfirmPurchaseResult) {
                if (!destroyed) {
                    log("Результат подтверждения покупки продукта на сервере $result")
                    function.invoke(result)
                }
            }
        }, ConfirmErrorAction<Any>(function))
        // Kept so that onDestroy can unsubscribe a confirmation still in flight.
        subscriptions?.add(subscription)

    }

    /**
     * Bridges the helper's consume listener to a Kotlin function and drops the result once
     * destroyed.
     */
    private fun consumeAsync(purchase: Purchase, function: (IabResult, Purchase) -> Unit) {
        helper.consumeAsync(purchase, object : IabHelper.OnConsumeFinishedListener {
            override fun onConsumeFinished(purchase: Purchase, result: IabResult) {
                if (!destroyed) {
                    log("Результат поглашение покупки на маркете $result (purchase = $purchase)")
                    function.invoke(result, purchase)
                }
            }

        })
    }


    /**
     * Blocks every later callback through destroyed and unsubscribes pending server calls. The
     * helper is not called here, so Play Market work already started runs on and its result is
     * ignored.
     */
    fun onDestroy() {
        destroyed = true
        subscriptions?.unsubscribe()
        subscriptions?.clear()
        subscriptions = null
    }

    /**
     * Stages in the order a full buy reports them; consume starts at START_CONSUMING_ON_SERVER.
     */
    enum class Step {
        START_BUYING_ON_PLAY_MARKET,
        END_BUYING_ON_PLAY_MARKET,
        START_CONSUMING_ON_SERVER,
        END_CONSUMING_ON_SERVER,
        START_CONSUMING_ON_PLAY_MARKET,
        END_CONSUMING_ON_PLAY_MARKET
    }

    /**
     * One value per concrete Error: BackendError SERVER_ERROR, PlayMarketError PLAY_MARKET_ERROR,
     * ServerConnectionError SERVER_CONNECTION_ERROR, ServerGoogleError SERVER_GOOGLE_ERROR,
     * PlayMarketConsumerError PLAY_MARKET_CONSUME_ERROR.
     */
    enum class ErrorType {
        SERVER_ERROR,
        PLAY_MARKET_ERROR,
        SERVER_CONNECTION_ERROR,
        SERVER_GOOGLE_ERROR,
        PLAY_MARKET_CONSUME_ERROR
    }

    /**
     * Adds onNoResult, which only the purchase flow produces.
     */
    interface BuyCallback : ConsumeCallback {
        fun onNoResult()
    }

    interface ConsumeCallback {
        /**
         * willBeContinue is true on each START step. It follows the outcome on
         * END_BUYING_ON_PLAY_MARKET and END_CONSUMING_ON_SERVER, and END_CONSUMING_ON_PLAY_MARKET
         * always passes false.
         */
        fun onStep(step: Step, willBeContinue: Boolean)
        fun onComplete(pack: CompleteBuyingPack)
        fun onAlreadyConfirmed(purchase: AbsPurchase<out Any>)
        fun onError(error: Error)
    }

    /**
     * Built only after a successful Play Market consume of a CONFIRMED purchase, so
     * isConsumedOnPlayMarket is true wherever this file creates one. consumeErrorMessage holds the
     * helper's result message.
     */
    class CompleteBuyingPack(
            val pack: AfterConfirmPurchasePack,
            val purchase: AbsPurchase<out Any>,
            val isConsumedOnPlayMarket: Boolean,
            val consumeErrorMessage: String?
    )

    /**
     * Base of every failure sent to onError; type names the subclass without a type check.
     */
    abstract class Error(val purchase: AbsPurchase<out Any>, val type: ErrorType)

    /**
     * Failures raised after the Play Market returned a purchase, so they carry that purchase
     * alongside the AbsPurchase.
     */
    abstract class AfterPaidError(purchase: AbsPurchase<out Any>, val pmPurchase: Purchase, type: ErrorType) : Error(purchase, type) {}

    class BackendError(purchase: AbsPurchase<out Any>,
                       val exc: Throwable,
                       pmPurchase: Purchase) : AfterPaidError(purchase, pmPurchase, ErrorType.SERVER_ERROR) {}

    /**
     * The only failure raised before a Play Market purchase exists; message is the helper result's
     * message.
     */
    class PlayMarketError(purchase: AbsPurchase<out Any>,
                          val message: String?) : Error(purchase, ErrorType.PLAY_MARKET_ERROR) {}

    /**
     * Raised for an IO_EXCEPTION server result.
     */
    class ServerConnectionError(purchase: AbsPurchase<out Any>, pmPurchase: Purchase) : AfterPaidError(purchase, pmPurchase, ErrorType.SERVER_CONNECTION_ERROR) {}

    /**
     * Raised for a GOOGLE_ERROR server result.
     */
    class ServerGoogleError(purchase: AbsPurchase<out Any>, pmPurchase: Purchase) : AfterPaidError(purchase, pmPurchase, ErrorType.SERVER_GOOGLE_ERROR) {}
    /**
     * Raised when the Play Market consume fails after server confirmation.
     */
    class PlayMarketConsumerError(purchase: AbsPurchase<out Any>, pmPurchase: Purchase) : AfterPaidError(purchase, pmPurchase, ErrorType.PLAY_MARKET_CONSUME_ERROR) {}


}
