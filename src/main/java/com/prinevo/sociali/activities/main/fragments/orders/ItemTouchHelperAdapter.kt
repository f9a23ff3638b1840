/*
 * Contract for an adapter that removes swiped rows and decides which rows may be removed.
 */
package com.prinevo.sociali.activities.main.fragments.orders

import android.support.v7.widget.RecyclerView

interface ItemTouchHelperAdapter {
    fun onItemDismiss(position: Int)
    fun canRemoved(holder: RecyclerView.ViewHolder): Boolean
}
