/*
 * Base list holder for like orders: fill keeps the order for later click handling, then hands it
 * to the subclass's update.
 */
package com.prinevo.sociali.activities.main.fragments.orders

import android.support.v7.widget.RecyclerView
import android.view.View

import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder
import com.prinevo.sociali.activities.settings.SettingsManager

abstract class NewLikeOrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    protected var order: LikeOrder? = null
    protected val isShouldLoadPhotos: Boolean
        get() = SettingsManager.isShouldLoadPhotosInLikeOrders

    fun fill(order: LikeOrder) {
        // Set before update so click handlers always see the order now on screen.
        this.order = order
        update(order)
    }

    abstract fun update(order: LikeOrder)

    abstract fun open(adapterPosition: Int, order: LikeOrder)

    abstract fun newOrder(adapterPosition: Int, order: LikeOrder)

    abstract fun delete(adapterPosition: Int, order: LikeOrder)

}
