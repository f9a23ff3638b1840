/*
 * Loads the product catalogue from the backend through RxClient, then asks IabHelper for Play
 * inventory on those product IDs, and merges both into a PurchasesItemsPack for the callback. A
 * failure at either step becomes one of three Error subclasses. The server request is kept in
 * subscriptions so onDestroy can cancel it. isDestroyed is checked again after each asynchronous
 * step, so nothing reaches the callback once the loader is destroyed.
 */
package com.prinevo.sociali.activities.purchases.mvp.models

import com.elbedor.sticker.Sticker
import com.elbedor.sticker.utils.ReflectionTools
import com.prinevo.neutrinosdk.server.workers.purchase.data.BoostProducts
import com.prinevo.neutrinosdk.server.workers.purchase.data.LikePointsProducts
import com.prinevo.neutrinosdk.server.workers.purchase.data.ProductsPack
import com.prinevo.neutrinosdk.server.workers.purchase.products.GetProductsResult
import com.prinevo.sociali.RxClient
import com.prinevo.sociali.activities.purchases.entities.BoostPurchase
import com.prinevo.sociali.activities.purchases.entities.LikePointsPurchase
import com.prinevo.sociali.activities.purchases.entities.PurchasesItemsPack
import com.prinevo.sociali.activities.purchases.util.IabHelper
import com.prinevo.sociali.activities.purchases.util.Inventory

import rx.subscriptions.CompositeSubscription

class PurchasesLoader(val iabHelper: IabHelper) {

    /**
     * For each load, one of these is called at most once: onComplete only after both the server
     * and Play succeed.
     */
    interface Callback {
        fun onComplete(result: PurchasesItemsPack)
        fun onError(error: Error)
    }

    /**
     * Callers can switch on type instead of on the class. BackendError also carries the throwable
     * that caused it.
     */
    abstract class Error(val type: ErrorType)
    class BackendError(val exc: Throwable) : Error(ErrorType.SERVER_ERROR)
    class PlayMarketError : Error(ErrorType.PLAY_MARKET_ERROR)
    class ConnectionError : Error(ErrorType.CONNECTION_ERROR)

    enum class ErrorType {
        SERVER_ERROR,
        PLAY_MARKET_ERROR,
        CONNECTION_ERROR
    }

    companion object {
        const val TAG = "PurchasesLoader"

        private fun log(s: String) {
            Sticker.i(ReflectionTools.getCallLocation(1).format(), s)
        }
    }

    var isDestroyed = false

    fun onDestroy() {
        if (!isDestroyed) {
            isDestroyed = true
            // After unsubscribe, any subscription added to this CompositeSubscription is cancelled
            // at once, so a late load cannot start a live request.
            subscriptions.unsubscribe()
            subscriptions.clear()
        }
    }

    fun load(callback: Callback) {
        if (!isDestroyed) {
            log("начинаем грузить покупки")
            loadProducts { result ->
                if (!isDestroyed) {
                    log("результат загрузки покупок с сервера: $result")
                    when (result) {
                        GetProductsResult.OK -> {
                            // Like-points IDs come first, then boost IDs. The same list is passed
                            // as both list arguments.
                            val skuList = collectProductIds(result.products.likePointsProducts, result.products.boostProducts)
                            iabHelper.queryInventoryAsync(true, skuList, skuList) { operationResult, inv ->
                                log("результат загрузки покупок с маркета: $operationResult, inv: $inv")
                                if (!isDestroyed) {
                                    // A null inventory counts as a Play failure even when the
                                    // operation reports success.
                                    if (operationResult.isSuccess && inv != null) {
                                        callback.onComplete(buildItemsPack(result.products, inv))
                                    } else {
                                        callback.onError(PlayMarketError())
                                    }
                                }
                            }
                        }
                        GetProductsResult.IO_EXCEPTION ->
                            callback.onError(ConnectionError())
                        // The throwable is the one attached in loadProducts's error handler.
                        GetProductsResult.BACKEND_EXCEPTION ->
                            callback.onError(BackendError(result.throwable))
                    }
                }

            }
        }
    }

    /**
     * Initialised at construction, before any load call, even though it is declared below load.
     */
    val subscriptions = CompositeSubscription()

    private fun loadProducts(function: (GetProductsResult) -> Unit) {
        subscriptions.add(RxClient.loadProductsAsync().subscribe({
            log("результат загрузки покупок с сервера: $it")
            function(it)
        }, { e ->
            e.printStackTrace()
            // A stream error is reported as BACKEND_EXCEPTION with its throwable attached, so load
            // handles a single result type. It is never mapped to IO_EXCEPTION.
            function(GetProductsResult.BACKEND_EXCEPTION.setThrowable(e))
        }))
    }

    private fun collectProductIds(products: LikePointsProducts, boostProducts: BoostProducts): List<String> {
        val productsToBuy = ArrayList<String>()
        // Duplicates are kept. For example, like points [a, b] and boosts [c] give [a, b, c].
        productsToBuy.addAll(products.products.map { it.productId })
        productsToBuy.addAll(boostProducts.products.map { it.productId })
        log("Пакеты покупок: $productsToBuy")
        return productsToBuy
    }

    private fun buildItemsPack(
            pack: ProductsPack,
            inventory: Inventory
    ): PurchasesItemsPack {
        // Each product group is matched against the same inventory separately.
        val likePointsPurchases = buildLikePointsPurchases(pack.likePointsProducts, inventory)
        val boostPurchases = buildBoostPurchases(pack.boostProducts, inventory)
        val result = PurchasesItemsPack(likePointsPurchases, boostPurchases)
        log("результат загрузки покупок после мерджа: $result")
        return result
    }

    private fun buildLikePointsPurchases(
            products: LikePointsProducts,
            inventory: Inventory
    ): ArrayList<LikePointsPurchase> {
        val result = ArrayList<LikePointsPurchase>()
        products.products.forEach { product ->
            val productId = product.productId
            // Products Play has no details for are dropped. For example, with 3 server products
            // and details for 2, 2 purchases result. The owned purchase for the ID is passed as
            // returned.
            inventory.getSkuDetails(productId)?.let { skuDetails ->
                result.add(LikePointsPurchase(skuDetails, product, inventory.getPurchase(productId)))
            }
        }
        log("лайк поинт покупки: $result")
        return result
    }

    private fun buildBoostPurchases(
            products: BoostProducts,
            inventory: Inventory
    ): ArrayList<BoostPurchase> {
        val result = ArrayList<BoostPurchase>()
        products.products.forEach { product ->
            val productId = product.productId
            // Same matching as for like points: only IDs that Play has SKU details for become
            // BoostPurchase entries.
            inventory.getSkuDetails(productId)?.let { skuDetails ->
                result.add(BoostPurchase(skuDetails, product, inventory.getPurchase(productId)))
            }
        }
        log("буст покупки: $result")
        return result
    }
}
