/*
 * Builds one IabHelper on the application context and shares it between a PurchasesLoader, which
 * lists products, and a PurchaseBuyer, which buys and consumes them. Every public call goes
 * through runIfAlive, so after onDestroy each becomes a no-op and handleActivityResult returns
 * false. checkPurchasesAvailability runs billing setup once and caches the outcome in
 * isBillingChecked and isBillingAvailable, and later calls answer straight from that cache.
 * onDestroy disposes the helper and both collaborators exactly once.
 */
package com.prinevo.sociali.activities.purchases.mvp.models

import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatActivity

import com.prinevo.sociali.activities.purchases.entities.AbsPurchase
import com.prinevo.sociali.activities.purchases.util.IabHelper

class PurchasesHelper(context: Context, key: String) {

    /**
     * Built on the application context, so the helper never keeps a reference to an Activity
     * passed in.
     */
    private val iabHelper = IabHelper(context.applicationContext, key)

    private var destroyed = false
    private val purchasesLoader = PurchasesLoader(iabHelper)
    private val purchaseBuyer = PurchaseBuyer(iabHelper)
    /**
     * Becomes true only when the setup callback runs, and is never reset.
     */
    var isBillingChecked = false
        private set
    var isBillingAvailable = false
        private set

    interface LoadCallback : PurchasesLoader.Callback
    interface BuyCallback : PurchaseBuyer.BuyCallback

    init {
        iabHelper.enableDebugLogging(true)
    }

    fun checkPurchasesAvailability(callback: (Boolean) -> Unit) {
        runIfAlive {
            if (isBillingChecked)
                // Once the check is cached, the callback runs synchronously, before this method
                // returns.
                run {
                    "check purchases: $isBillingAvailable".log()
                    callback(isBillingAvailable)
                }
            else {
                "setupping".log()
                iabHelper.startSetup { setupResult ->
                    runIfAlive {
                        isBillingChecked = true
                        isBillingAvailable = setupResult.isSuccess
                        "check purchases: $isBillingAvailable".log()
                        callback(setupResult.isSuccess)
                    }
                }
            }
        }
    }


    fun load(callback: LoadCallback) = runIfAlive { purchasesLoader.load(callback) }

    fun consumePurchase(purchase: AbsPurchase<out Any>, callback: BuyCallback) {
        runIfAlive { purchaseBuyer.consume(purchase, callback) }
    }

    fun buyPurchase(act: AppCompatActivity, purchase: AbsPurchase<out Any>, callback: BuyCallback) {
        runIfAlive { purchaseBuyer.buy(act, purchase, callback) }
    }


    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {
        // Returns true when IabHelper handled the result. After destruction it returns false, so
        // the caller handles the result itself.
        return if (!destroyed) iabHelper.handleActivityResult(requestCode, resultCode, data)
        else false
    }

    private fun <T> runIfAlive(function: () -> T) {
        // The value the function returns is discarded.
        if (!destroyed) function.invoke()
    }

    fun onDestroy() {
        runIfAlive {
            // Set inside the guard, so a second onDestroy does nothing.
            destroyed = true
            iabHelper.dispose()
            purchasesLoader.onDestroy()
            purchaseBuyer.onDestroy()
        }
    }
}
