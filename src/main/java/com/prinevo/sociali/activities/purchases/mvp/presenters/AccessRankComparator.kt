/*
 * Orders boost purchases ascending by the rank of their product's access level; compare delegates
 * to compareRanks, which callers can also use directly.
 */
package com.prinevo.sociali.activities.purchases.mvp.presenters

import com.prinevo.sociali.activities.purchases.entities.BoostPurchase

object AccessRankComparator : Comparator<BoostPurchase> {
    override fun compare(a: BoostPurchase, b: BoostPurchase): Int = compareRanks(a, b)

    fun compareRanks(purchase: BoostPurchase, purchase1: BoostPurchase): Int {
        return purchase.product.accessLevelProperties.rank.compareTo(purchase1.product.accessLevelProperties.rank)
    }
}
