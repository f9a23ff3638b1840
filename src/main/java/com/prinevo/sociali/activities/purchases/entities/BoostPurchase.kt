/*
 * Listing item for a boost product whose title and description come from the product's
 * language-keyed JSON instead of the SKU. Each lazy value is computed once, on first read.
 */
package com.prinevo.sociali.activities.purchases.entities

import com.prinevo.neutrinosdk.server.workers.purchase.data.BoostProduct
import com.prinevo.sociali.activities.purchases.util.Purchase
import com.prinevo.sociali.activities.purchases.util.SkuDetails

class BoostPurchase @JvmOverloads constructor(
        skuDetails: SkuDetails,
        boostProduct: BoostProduct,
        purchase: Purchase? = null
) : AbsPurchase<BoostProduct>(skuDetails, boostProduct, purchase) {

    val takeOff: String by lazy { product.takeOff.toString() }

    val description: String? by lazy { AbsPurchase.buildFromJson(product.description, takeOff) }

    /**
     * Shows "json error" when the JSON has no text for the device language or English.
     */
    override val title: String by lazy { AbsPurchase.buildFromJSON(product.title) ?: "json error" }

    override val id: Int get() = product.id

}
