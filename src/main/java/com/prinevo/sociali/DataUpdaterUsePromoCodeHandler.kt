/*
 * A per-code callback for redeeming a promo code. The PromoCode is used only in the log line, and
 * an OK result pushes the points from the after-use pack to DataObserver.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.server.workers.common.promo.data.PromoCode
import com.prinevo.neutrinosdk.server.workers.common.promo.use.UsePromoCodeResult

internal class DataUpdaterUsePromoCodeHandler(private val code: PromoCode) : (UsePromoCodeResult) -> Unit {

    override operator fun invoke(result: UsePromoCodeResult) {
        handleUsePromoCodeResult(result)
    }

    fun handleUsePromoCodeResult(result: UsePromoCodeResult) {
        Logger.i("DataUpdater", "use promo code result($code): $result")
        // Other results are logged without touching the observed points.
        if (result == UsePromoCodeResult.OK) {
            DataObserver.update(result.afterUsePromoPack.userPointsData)
        }
    }
}
