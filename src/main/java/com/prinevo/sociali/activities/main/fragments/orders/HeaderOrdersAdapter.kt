/*
 * Base adapter that puts one header row at position 0 and the subclass's items after it, shifting
 * every item index by one. The header appears only when there is at least one item. Stable ids are
 * on: the header returns headerItemId and items return the ids from getId. Subclasses supply the
 * count, ids, view holders and binding.
 */
package com.prinevo.sociali.activities.main.fragments.orders

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

abstract class HeaderOrdersAdapter<Header : RecyclerView.ViewHolder, Item : RecyclerView.ViewHolder>(val headerViewType: Int, val itemViewType: Int, val headerItemId: Long) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    init {
        // Set in init, so stable ids are on before the adapter can be attached.
        setHasStableIds(true)
    }

    /**
     * Adapter position 3 binds item index 2. The casts are unchecked, so the holder types must
     * match what the create methods return.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = if (position == 0) bindHeader(holder as Header) else bindItem(holder as Item, position - 1)
    /**
     * Any view type other than headerViewType gets an item holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder = if (viewType == headerViewType) createHeaderViewHolder() else createItemViewHolder()
    override fun getItemCount(): Int {
        val count = count
        // With no items the list is empty, not a lone header. Five items give six rows.
        return if (count == 0) 0 else count + 1
    }

    /**
     * headerItemId must not equal any item id, or stable-id animations would mix up the rows.
     */
    override fun getItemId(position: Int): Long = if (position == 0) headerItemId else getId(position - 1)
    override fun getItemViewType(position: Int): Int = if (position == 0) headerViewType else itemViewType

    abstract fun getId(position: Int): Long
    abstract fun bindHeader(holder: Header)
    abstract fun bindItem(holder: Item, position: Int)
    abstract fun createHeaderViewHolder(): Header
    abstract fun createItemViewHolder(): Item
    abstract val count: Int
}
