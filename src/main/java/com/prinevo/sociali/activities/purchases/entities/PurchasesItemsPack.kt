/*
 * Bundles the like-points and boost purchase lists so both travel as one value.
 */
package com.prinevo.sociali.activities.purchases.entities

data class PurchasesItemsPack(
        val likePointsPurchases: ArrayList<LikePointsPurchase>,
        val boostPurchases: ArrayList<BoostPurchase>
)
