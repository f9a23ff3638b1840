/*
 * Accepts a purchase confirmation result and does nothing with it: no logging, caching or observer
 * update happens here.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.purchase.confirm.ConfirmPurchaseResult

internal class ConfirmPurchaseHandler private constructor() {
    companion object {
        val instance: ConfirmPurchaseHandler = ConfirmPurchaseHandler()
    }

    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    fun confirmPurchaseResult(it: ConfirmPurchaseResult) {

    }
}
