/*
 * Orders like-points purchases ascending by the number of points their product gives, so smaller
 * packs sort first.
 */
package com.prinevo.sociali.activities.purchases.mvp.presenters

import com.prinevo.sociali.activities.purchases.entities.LikePointsPurchase

import kotlin.comparisons.compareValues

class LikePointsComparator : Comparator<LikePointsPurchase> {
    override fun compare(a: LikePointsPurchase, b: LikePointsPurchase): Int = compareValues(a.product.pointsToGet, b.product.pointsToGet)
}
