/*
 * When invoked, turns the stored Purchase into a market purchase with RxClient.buildMarketPurchase
 * and passes that to Client.confirmPurchase.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.purchase.confirm.ConfirmPurchaseResult
import com.prinevo.sociali.activities.purchases.util.Purchase
import com.prinevo.sociali.backendWrapper.Client

class ConfirmPurchaseCall(private val purchase: Purchase) : () -> ConfirmPurchaseResult {
    override fun invoke(): ConfirmPurchaseResult = confirmPurchase()

    private fun confirmPurchase(): ConfirmPurchaseResult {
        // The conversion runs inside invoke, not at construction, so it is repeated on every
        // invocation.
        return Client.confirmPurchase(RxClient.buildMarketPurchase(purchase))
    }
}
