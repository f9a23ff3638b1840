/*
 * Logs every top-prices result and, only when it equals OK, passes its top prices on to
 * DataObserver.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.server.workers.top.getPrices.GetTopPricesResult

internal object GetTopPricesHandler :
        (GetTopPricesResult) -> Unit {

    override operator fun invoke(result: GetTopPricesResult) {
        Logger.i("DataUpdater", "load top prices result: $result")
        if (result == GetTopPricesResult.OK) {
            DataObserver.update(result.topPrices)
        }
    }
}
