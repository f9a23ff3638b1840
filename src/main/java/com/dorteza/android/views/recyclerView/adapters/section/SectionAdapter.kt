/*
 * A base class for sections. SectionContract's callbacks take untyped holders; this class
 * implements them as final methods that cast the holder to VH and pass it to open typed hooks,
 * which by default do nothing. It also owns an Observable, and the notify methods push change
 * events into it so that every subscribed DataObserver receives them. Subclasses must supply
 * onCreateViewHolder plus the contract's count, view type, id and isTrue methods, which stay
 * abstract here.
 */
package com.dorteza.android.views.recyclerView.adapters.section

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

abstract class SectionAdapter<VH : RecyclerView.ViewHolder> : SectionContract {

    /**
     * There is one observable per section; subscribe and unsubscribe below are the only ways to
     * reach its observer list.
     */
    private val observable = SectionContract.Observable()

    override fun onAttached(recyclerView: RecyclerView) {}

    override fun onDetached(recyclerView: RecyclerView) {}

    final override fun viewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Because VH is erased, this cast is unchecked, so callers must pass only holders this
        // section created; a holder of another class passes here and fails only where a subclass
        // uses it as its own type.
        onViewAttachedToWindow(holder as VH)
    }

    open fun onViewAttachedToWindow(holder: VH) {}

    final override fun viewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        onViewDetachedFromWindow(holder as VH)
    }

    open fun onViewDetachedFromWindow(holder: VH) {}

    final override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder as VH, position)
    }

    open fun onBindViewHolder(holder: VH, position: Int) {}

    final override fun viewRecycled(holder: RecyclerView.ViewHolder) {
        onViewRecycled(holder as VH)
    }

    open fun onViewRecycled(holder: VH) {}

    final override fun failedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        return onFailedToRecycleView(holder as VH)
    }

    open fun onFailedToRecycleView(holder: VH): Boolean {
        // By default the section gives no answer of its own to a failed recycle and returns false.
        return false
    }

    /**
     * The return type is narrowed from the contract's ViewHolder to VH, and the method is final so
     * creation always goes through the abstract onCreateViewHolder.
     */
    final override fun createViewHolder(parent: ViewGroup, viewType: Int): VH {
        return onCreateViewHolder(parent, viewType)
    }

    final override fun subscribe(subscriber: SectionContract.DataObserver) {
        observable.subscribe(subscriber)
    }

    final override fun unsubscribe(subscriber: SectionContract.DataObserver) {
        observable.unsubscribe(subscriber)
    }

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    /**
     * Each notify method is delivered at once, on the calling thread, to the subscribers in the
     * order they subscribed.
     */
    fun notifyDataSetChanged() {
        observable.onDataSetChanged()
    }

    fun notifyItemChanged(position: Int) {
        observable.onItemChanged(position)
    }

    fun notifyItemRemoved(position: Int) {
        observable.onItemRemoved(position)
    }

    fun notifyItemInserted(position: Int) {
        observable.onItemInserted(position)
    }

    fun notifyItemRangeRemoved(positionStart: Int, itemCount: Int) {
        observable.onItemRangeRemoved(positionStart, itemCount)
    }

    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) {
        observable.onItemRangeInserted(positionStart, itemCount)
    }

    fun notifyItemMoved(fromPosition: Int, toPosition: Int) {
        observable.onItemMoved(fromPosition, toPosition)
    }

    fun notifyItemRangeChanged(positionStart: Int, itemCount: Int) {
        observable.onItemRangeChanged(positionStart, itemCount)
    }

    /**
     * The payload must be non-null. For a possibly null value, call the two-argument overload
     * instead, as the wrapper does.
     */
    fun notifyItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any) {
        observable.onItemRangeChanged(positionStart, itemCount, payload)
    }
}
