/*
 * Turns an Rx error into a BACKEND_EXCEPTION result that carries the throwable. It prints the
 * stack trace first, then hands the result to the wrapped function.
 */
package com.prinevo.sociali.activities.purchases.mvp.models

import com.prinevo.neutrinosdk.server.workers.purchase.confirm.ConfirmPurchaseResult

import rx.functions.Action1

internal class ConfirmErrorAction<T>(private val function: (ConfirmPurchaseResult) -> Unit) : Action1<Throwable> {
    override fun call(e: Throwable) {
        e.printStackTrace()
        function.invoke(ConfirmPurchaseResult.BACKEND_EXCEPTION.setThrowable(e))
    }

}
