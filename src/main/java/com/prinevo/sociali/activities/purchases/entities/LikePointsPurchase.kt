/*
 * Listing item for a like-points product. The title stays the base class's SKU-derived digits, and
 * the description comes from the product's language-keyed JSON with its take-off value filled in.
 */
package com.prinevo.sociali.activities.purchases.entities

import com.prinevo.neutrinosdk.server.workers.purchase.data.LikePointsProduct
import com.prinevo.sociali.activities.purchases.util.Purchase
import com.prinevo.sociali.activities.purchases.util.SkuDetails

class LikePointsPurchase @JvmOverloads constructor(
        skuDetails: SkuDetails,
        likePointsProduct: LikePointsProduct,
        purchase: Purchase? = null
) : AbsPurchase<LikePointsProduct>(skuDetails, likePointsProduct, purchase) {

    val takeOff: String by lazy { product.takeOff.toString() }

    /**
     * Recomputed as a string on every read, unlike the lazy fields.
     */
    val pointsToGet: String get() = product.pointsToGet.toString()

    val description: String? by lazy { buildFromJson(product.description, takeOff) }

    override val id: Int get() = product.id

}
