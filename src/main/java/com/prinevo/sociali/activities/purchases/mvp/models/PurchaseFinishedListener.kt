/*
 * Adapts a Kotlin function to the helper's purchase-finished listener. It logs the result and
 * purchase, then forwards both unchanged, including a null purchase, and does not check whether
 * the buyer was destroyed.
 */
package com.prinevo.sociali.activities.purchases.mvp.models

import com.prinevo.sociali.activities.purchases.util.IabHelper
import com.prinevo.sociali.activities.purchases.util.IabResult
import com.prinevo.sociali.activities.purchases.util.Purchase

internal class PurchaseFinishedListener(private val function: (IabResult, Purchase?) -> Unit) : IabHelper.OnIabPurchaseFinishedListener {
    override fun onIabPurchaseFinished(result: IabResult, purchase: Purchase?) {
        log("Результат покупки продукта на маркете $result (purchase = $purchase)")
        function.invoke(result, purchase)
    }

}
