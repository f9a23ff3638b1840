/*
 * Joins two SectionContract sections into one list, with the first child's items first and the
 * second child's items after them. Combined positions below the first child's count go to adapter1
 * unchanged. Later positions go to adapter2 after the first child's count is subtracted. Holder
 * and view-type callbacks go to whichever child claims the holder or type, and adapter1 is asked
 * first. Each child's change events are re-sent through one shared observable, and events from
 * adapter2 are shifted by adapter1's count at the moment they arrive.
 */
package com.dorteza.android.views.recyclerView.adapters.section

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

class DoubleSectionAdapter(val adapter1: SectionContract, val adapter2: SectionContract) : SectionContract {
    /**
     * Subscribers of this combined section register here through subscribe and unsubscribe, and
     * they only ever see combined positions.
     */
    private val observable = SectionContract.Observable()
    // Positions of the second adapter follow after all items of the first one.
    private val adapter1Converter: (Int) -> Int = { position -> position }
    /**
     * Maps a combined position into adapter2's own range; with 3 items in adapter1, combined
     * position 5 becomes adapter2 position 2.
     */
    private val adapter2Converter: (Int) -> Int = { position -> position - adapter1Count() }
    private val adapter1ObserverConverter: (Int) -> Int = { position -> position }
    /**
     * The inverse of adapter2Converter, used for events adapter2 reports. With 3 items in
     * adapter1, an insert at adapter2 position 0 is re-sent as combined position 3. The count is
     * read when the event arrives, not when this object is built.
     */
    private val adapter2ObserverConverter: (Int) -> Int = { position -> position + adapter1Count() }

    init {
        // Both children are subscribed during construction. Every event calls the base handler
        // first and then re-sends the event with converted positions.
        adapter1.subscribe(object : SectionContract.DataObserver() {
            private val converter = adapter1ObserverConverter

            override fun onDataSetChanged() {
                super.onDataSetChanged()
                // A full data-set change carries no position, so it is forwarded as it is.
                observable.onDataSetChanged()
            }

            override fun onItemRemoved(position: Int) {
                super.onItemRemoved(position)
                observable.onItemRemoved(converter(position))
            }

            override fun onItemInserted(position: Int) {
                super.onItemInserted(position)
                observable.onItemInserted(converter(position))
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                // Only the start is shifted; the item count stays the same because the range stays
                // contiguous after the offset.
                observable.onItemRangeRemoved(converter(positionStart), itemCount)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                observable.onItemRangeInserted(converter(positionStart), itemCount)
            }

            override fun onItemMoved(fromPosition: Int, toPosition: Int) {
                super.onItemMoved(fromPosition, toPosition)
                observable.onItemMoved(converter(fromPosition), converter(toPosition))
            }

            override fun onItemChanged(position: Int) {
                super.onItemChanged(position)
                observable.onItemChanged(converter(position))
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                observable.onItemRangeChanged(converter(positionStart), itemCount)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any) {
                super.onItemRangeChanged(positionStart, itemCount, payload)
                observable.onItemRangeChanged(converter(positionStart), itemCount, payload)
            }
        })
        // Same forwarding as for adapter1, except that every position is shifted past adapter1's
        // items.
        adapter2.subscribe(object : SectionContract.DataObserver() {
            private val converter = adapter2ObserverConverter

            override fun onDataSetChanged() {
                super.onDataSetChanged()
                observable.onDataSetChanged()
            }

            override fun onItemRemoved(position: Int) {
                super.onItemRemoved(position)
                observable.onItemRemoved(converter(position))
            }

            override fun onItemInserted(position: Int) {
                super.onItemInserted(position)
                observable.onItemInserted(converter(position))
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                observable.onItemRangeRemoved(converter(positionStart), itemCount)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                observable.onItemRangeInserted(converter(positionStart), itemCount)
            }

            override fun onItemMoved(fromPosition: Int, toPosition: Int) {
                super.onItemMoved(fromPosition, toPosition)
                // Both ends get the same shift; with 3 items in adapter1, a move from 0 to 2 is
                // re-sent as a move from 3 to 5.
                observable.onItemMoved(converter(fromPosition), converter(toPosition))
            }

            override fun onItemChanged(position: Int) {
                super.onItemChanged(position)
                observable.onItemChanged(converter(position))
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                observable.onItemRangeChanged(converter(positionStart), itemCount)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any) {
                super.onItemRangeChanged(positionStart, itemCount, payload)
                observable.onItemRangeChanged(converter(positionStart), itemCount, payload)
            }
        })
    }

    private fun adapter1Count(): Int = adapter1.itemsCount()
    private fun adapter2Count(): Int = adapter2.itemsCount()

    /**
     * Each child gets the same RecyclerView, adapter1 before adapter2.
     */
    override fun onAttached(recyclerView: RecyclerView) {
        adapter1.onAttached(recyclerView)
        adapter2.onAttached(recyclerView)
    }

    override fun onDetached(recyclerView: RecyclerView) {
        adapter1.onDetached(recyclerView)
        adapter2.onDetached(recyclerView)
    }

    override fun viewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Holder callbacks are routed by ownership rather than by position. A holder that neither
        // child claims raises IllegalStateException.
        withAdapterByPredicate(
            adapter1Predicate = { isAdapter1ViewHolder(holder) },
            adapter2Predicate = { isAdapter2ViewHolder(holder) },
            block = { wrappedAdapter -> wrappedAdapter.adapter.viewAttachedToWindow(holder) }
        )
    }

    override fun viewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        withAdapterByPredicate(
            adapter1Predicate = { isAdapter1ViewHolder(holder) },
            adapter2Predicate = { isAdapter2ViewHolder(holder) },
            block = { wrappedAdapter -> wrappedAdapter.adapter.viewDetachedFromWindow(holder) }
        )
    }

    /**
     * Binding is routed by position, and the child receives its own relative index. With counts 3
     * and 2, combined position 4 binds adapter2's item 1.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        withAdapterByPredicate(
            adapter1Predicate = { isAdapter1Position(position) },
            adapter2Predicate = { isAdapter2Position(position) },
            block = { wrappedAdapter ->
                wrappedAdapter.adapter.bindViewHolder(holder, wrappedAdapter.convertToAdapterRelativePosition(position))
            }
        )
    }

    override fun viewRecycled(holder: RecyclerView.ViewHolder) {
        withAdapterByPredicate(
            adapter1Predicate = { isAdapter1ViewHolder(holder) },
            adapter2Predicate = { isAdapter2ViewHolder(holder) },
            block = { wrappedAdapter ->
                wrappedAdapter.adapter.viewRecycled(holder)
            }
        )
    }

    /**
     * Returns the owning child's answer unchanged.
     */
    override fun failedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        return withAdapterByPredicate(
            adapter1Predicate = { isAdapter1ViewHolder(holder) },
            adapter2Predicate = { isAdapter2ViewHolder(holder) },
            block = { wrappedAdapter ->
                wrappedAdapter.adapter.failedToRecycleView(holder)
            }
        )
    }

    override fun subscribe(subscriber: SectionContract.DataObserver) {
        observable.subscribe(subscriber)
    }

    override fun unsubscribe(subscriber: SectionContract.DataObserver) {
        observable.unsubscribe(subscriber)
    }

    /**
     * Routed by position in the same way as binding, so the returned id is whatever the child
     * assigns to its relative index.
     */
    override fun getItemId(position: Int): Long {
        return withAdapterByPredicate(
            adapter1Predicate = { isAdapter1Position(position) },
            adapter2Predicate = { isAdapter2Position(position) },
            block = { wrappedAdapter ->
                wrappedAdapter.adapter.getItemId(wrappedAdapter.convertToAdapterRelativePosition(position))
            }
        )
    }

    override fun getItemViewType(position: Int): Int {
        return withAdapterByPredicate(
            adapter1Predicate = { isAdapter1Position(position) },
            adapter2Predicate = { isAdapter2Position(position) },
            block = { wrappedAdapter ->
                wrappedAdapter.adapter.getItemViewType(wrappedAdapter.convertToAdapterRelativePosition(position))
            }
        )
    }

    /**
     * Routed by view type. If both children claim the same type, adapter1 wins, so types should
     * not overlap, or adapter2's holders will be built by adapter1.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return withAdapterByPredicate(
            adapter1Predicate = { isAdapter1ViewType(viewType) },
            adapter2Predicate = { isAdapter2ViewType(viewType) },
            block = { wrappedAdapter ->
                wrappedAdapter.adapter.createViewHolder(parent, viewType)
            }
        )
    }

    /**
     * Computed fresh on every call from both children, so nothing is cached.
     */
    override fun itemsCount(): Int {
        return adapter1Count() + adapter2Count()
    }

    /**
     * True when either child claims the holder. This lets a parent combiner route holders to this
     * whole section.
     */
    override fun isTrueViewHolder(holder: RecyclerView.ViewHolder): Boolean {
        return isAdapter1ViewHolder(holder) || isAdapter2ViewHolder(holder)
    }

    private fun isAdapter1ViewHolder(holder: RecyclerView.ViewHolder): Boolean {
        return adapter1.isTrueViewHolder(holder)
    }

    private fun isAdapter2ViewHolder(holder: RecyclerView.ViewHolder): Boolean {
        return adapter2.isTrueViewHolder(holder)
    }

    /**
     * True when either child claims the view type.
     */
    override fun isTrueViewType(viewType: Int): Boolean {
        return isAdapter1ViewType(viewType) || isAdapter2ViewType(viewType)
    }

    private fun isAdapter1ViewType(viewType: Int): Boolean {
        return adapter1.isTrueViewType(viewType)
    }

    private fun isAdapter2ViewType(viewType: Int): Boolean {
        return adapter2.isTrueViewType(viewType)
    }

    /**
     * The predicates are lambdas so they run lazily and in order; adapter2's check runs only if
     * adapter1's check fails. If neither matches, an IllegalStateException with no message is
     * thrown. This happens, for example, for a negative position or one equal to itemsCount().
     */
    private fun <T> withAdapterByPredicate(adapter1Predicate: () -> Boolean, adapter2Predicate: () -> Boolean, block: (WrappedAdapter) -> T): T {
        return when {
            adapter1Predicate() -> block(createWrappedAdapter1())
            adapter2Predicate() -> block(createWrappedAdapter2())
            else -> throw IllegalStateException()
        }
    }

    /**
     * A new wrapper is created on each routed call, pairing adapter1 with its identity converter.
     */
    private fun createWrappedAdapter1(): WrappedAdapter {
        return createWrappedAdapter(
            contract = adapter1,
            positionConverter = adapter1Converter
        )
    }

    /**
     * Pairs adapter2 with the converter that subtracts adapter1's current count.
     */
    private fun createWrappedAdapter2(): WrappedAdapter {
        return createWrappedAdapter(
            contract = adapter2,
            positionConverter = adapter2Converter
        )
    }

    /**
     * The returned object keeps the given contract and converter, so the block passed to
     * withAdapterByPredicate can work without knowing which child it has.
     */
    private fun createWrappedAdapter(contract: SectionContract, positionConverter: (Int) -> Int): WrappedAdapter {
        return object : WrappedAdapter {
            override fun convertToAdapterRelativePosition(position: Int) = positionConverter(position)
            override val adapter = contract
        }
    }

    private fun isAdapter1Position(position: Int): Boolean {
        // With 3 items in adapter1, positions 0 to 2 match. An empty adapter1 never matches.
        return adapter1Count() > 0 && position >= 0 && position < adapter1Count()
    }

    private fun isAdapter2Position(position: Int): Boolean {
        // With counts 3 and 2, positions 3 to 4 match. An empty adapter2 never matches, even when
        // the position equals adapter1's count.
        return adapter2Count() > 0 && position >= adapter1Count() && position <= adapter1Count() + adapter2Count() - 1
    }

    /**
     * Exposes the chosen child together with the way to turn a combined position into that child's
     * relative position.
     */
    private interface WrappedAdapter {
        val adapter: SectionContract
        fun convertToAdapterRelativePosition(position: Int): Int
    }
}
