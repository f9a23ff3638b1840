/*
 * Wraps an ordinary RecyclerView adapter, which must also implement Contract, so that it can act
 * as a section. Every override below passes its call to the wrapped adapter with the position
 * unchanged, so positions here are the wrapped adapter's own positions. An observer registered at
 * construction turns the adapter's change notifications into the section's notify calls, which
 * reach the section's subscribers. For lifecycle callbacks, the SectionAdapter base hook runs
 * first, then the adapter's.
 */
package com.dorteza.android.views.recyclerView.adapters.section

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/**
 * Both bounds on A are required: RecyclerView.Adapter supplies holders, counts and lifecycle
 * hooks, and Contract supplies the two isTrue checks, which the section contract needs but a plain
 * adapter lacks.
 */
class RecyclerViewAdapterSectionWrapper<VH : RecyclerView.ViewHolder, A>(val adapter: A) : SectionAdapter<VH>()
        where A : RecyclerView.Adapter<VH>, A : RecyclerViewAdapterSectionWrapper.Contract {

    interface Contract {
        fun isTrueViewType(viewType: Int): Boolean
        fun isTrueViewHolder(holder: RecyclerView.ViewHolder): Boolean
    }

    /**
     * The observer is registered once, in the constructor, so changes the adapter reports from
     * then on are relayed without further setup.
     */
    init {
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                // A whole-adapter change is reported to subscribers as a data-set change.
                notifyDataSetChanged()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                // The section's notifyItemMoved carries a single from/to pair, so only one-item
                // moves can be expressed; for example, itemCount 3 throws here and nothing is
                // forwarded.
                if (itemCount != 1) {
                    throw UnsupportedOperationException("items count != 1!")
                }
                notifyItemMoved(fromPosition, toPosition)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                notifyItemRangeInserted(positionStart, itemCount)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                notifyItemRangeRemoved(positionStart, itemCount)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                notifyItemRangeChanged(positionStart, itemCount)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                super.onItemRangeChanged(positionStart, itemCount, payload)
                // SectionAdapter's payload overload takes a non-null Any, so a null payload is
                // sent as a plain range change instead.
                if (payload != null) {
                    notifyItemRangeChanged(positionStart, itemCount, payload)
                } else {
                    notifyItemRangeChanged(positionStart, itemCount)
                }
            }
        })
    }

    override fun isTrueViewType(viewType: Int): Boolean {
        return adapter.isTrueViewType(viewType)
    }

    override fun isTrueViewHolder(holder: RecyclerView.ViewHolder): Boolean {
        return adapter.isTrueViewHolder(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return adapter.onCreateViewHolder(parent, viewType)
    }

    /**
     * The section's item count is the wrapped adapter's itemCount, read on every call.
     */
    override fun itemsCount(): Int {
        return adapter.itemCount
    }

    override fun getItemId(position: Int): Long {
        return adapter.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int {
        return adapter.getItemViewType(position)
    }

    override fun onAttached(recyclerView: RecyclerView) {
        super.onAttached(recyclerView)
        adapter.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetached(recyclerView: RecyclerView) {
        super.onDetached(recyclerView)
        adapter.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        adapter.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        adapter.onViewDetachedFromWindow(holder)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        super.onBindViewHolder(holder, position)
        adapter.onBindViewHolder(holder, position)
    }

    override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
        adapter.onViewRecycled(holder)
    }

    override fun onFailedToRecycleView(holder: VH): Boolean {
        // No super call is made here, because the base method only returns false; the result comes
        // from the wrapped adapter alone.
        return adapter.onFailedToRecycleView(holder)
    }
}
