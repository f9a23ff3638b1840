/*
 * Declares the callbacks a purchases screen gets from its presenter: loading the purchase list,
 * its result or error, and each stage of buying. The loading callbacks use SingleStateStrategy, so
 * a restored view gets only the latest of them. The buying callbacks use SkipStrategy and reach
 * only views attached when they fire. CompleteBuyingPack, BuyingStep, BuyError and LoadError carry
 * the details these callbacks pass.
 */
package com.prinevo.sociali.activities.purchases.mvp.views

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.prinevo.neutrinosdk.server.workers.purchase.data.AfterConfirmPurchasePack
import com.prinevo.sociali.activities.purchases.entities.AbsPurchase
import com.prinevo.sociali.activities.purchases.entities.PurchasesItemsPack

interface PurchasesView : MvpView {

    /**
     * Single-state means this replaces every earlier queued command, so a reattached view sees
     * only the newest loading state.
     */
    @StateStrategyType(SingleStateStrategy::class)
    fun onStartLoadingPurchases()

    @StateStrategyType(SingleStateStrategy::class)
    fun onErrorLoadingPurchases(error: LoadError)

    @StateStrategyType(SingleStateStrategy::class)
    fun onPurchasesLoaded(pack: PurchasesItemsPack)

    /**
     * Skip means this is never queued, so a view attached later does not see the error.
     */
    @StateStrategyType(SkipStrategy::class)
    fun onErrorBuying(error: BuyError, purchase: AbsPurchase<*>)

    @StateStrategyType(SkipStrategy::class)
    fun onAlreadyBought(purchase: AbsPurchase<*>)

    @StateStrategyType(SkipStrategy::class)
    fun onBuyingComplete(pack: CompleteBuyingPack)

    @StateStrategyType(SkipStrategy::class)
    fun onBuyingStep(step: BuyingStep, willBeContinue: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun onBuyingInterrupted()


    class CompleteBuyingPack(val purchase: AbsPurchase<*>, val isConsumedOnPlayMarket: Boolean, val afterConfirmPurchasePack: AfterConfirmPurchasePack, val consumeErrorMessage: String) {

        // Prints every field, with consumeErrorMessage wrapped in single quotes.
        override fun toString(): String {
            return "CompleteBuyingPack{" +
                    "purchase=" + purchase +
                    ", isConsumedOnPlayMarket=" + isConsumedOnPlayMarket +
                    ", afterConfirmPurchasePack=" + afterConfirmPurchasePack +
                    ", consumeErrorMessage='" + consumeErrorMessage + '\''.toString() +
                    '}'.toString()
        }
    }

    /**
     * Stages reported through onBuyingStep, declared as start and end pairs for Play Market
     * buying, server consuming and Play Market consuming.
     */
    enum class BuyingStep {
        START_BUYING_ON_PLAY_MARKET,
        END_BUYING_ON_PLAY_MARKET,
        START_CONSUMING_ON_SERVER,
        END_CONSUMING_ON_SERVER,
        START_CONSUMING_ON_PLAY_MARKET,
        END_CONSUMING_ON_PLAY_MARKET
    }

    enum class BuyError {
        PLAY_MARKET,
        SERVER_ERROR,
        SERVER_CONNECTION_ERROR,
        SERVER_GOOGLE_ERROR,
        PLAY_MARKET_CONSUME_ERROR,
        SMT_WENT_WRONG

    }

    enum class LoadError {
        NOT_AVAILABLE,
        CONNECTION_ERROR,
        SERVER_ERROR,
        PLAY_MARKET_ERROR
    }

}
