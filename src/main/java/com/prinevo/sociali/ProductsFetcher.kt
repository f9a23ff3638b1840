/*
 * Fetches the products from the backend Client; invoke delegates to fetch so the object works as a
 * function value.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.purchase.products.GetProductsResult
import com.prinevo.sociali.backendWrapper.Client

internal object ProductsFetcher : () -> GetProductsResult {
    fun fetch(): GetProductsResult {
        return Client.getProducts()
    }

    override fun invoke(): GetProductsResult = fetch()
}
