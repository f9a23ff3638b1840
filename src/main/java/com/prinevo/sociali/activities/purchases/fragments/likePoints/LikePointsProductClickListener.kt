package com.prinevo.sociali.activities.purchases.fragments.likePoints

import com.prinevo.sociali.activities.purchases.entities.LikePointsPurchase

/**
 * Row actions from the like-point list, each passing the purchase and an id on to the presenter.
 */
interface LikePointsProductClickListener {
    fun onBuy(purchase: LikePointsPurchase, id: Int)
    fun onConsume(purchase: LikePointsPurchase, id: Int)
}
