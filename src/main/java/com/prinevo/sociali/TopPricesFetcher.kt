/*
 * Fetches top prices from the backend Client; invoke delegates to fetch so the object can be used
 * as a function value.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.top.getPrices.GetTopPricesResult
import com.prinevo.sociali.backendWrapper.Client

internal object TopPricesFetcher : () -> GetTopPricesResult {
    fun fetch(): GetTopPricesResult {
        return Client.getTopPrices()
    }

    override fun invoke(): GetTopPricesResult = fetch()
}
