/*
 * Receives a products result and does nothing with it, since invoke has an empty body.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.purchase.products.GetProductsResult

internal object GetProductsHandler :
        (GetProductsResult) -> Unit {

    override operator fun invoke(result: GetProductsResult) {
    }
}
