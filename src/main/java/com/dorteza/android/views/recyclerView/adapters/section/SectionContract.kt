/*
 * Defines the contract a section fulfils: holder creation and lifecycle callbacks that take
 * untyped holders, item count, ids and view types, and the two isTrue checks. It also defines a
 * small change-notification mechanism. DataObserver gives a no-op default for every event, so
 * receivers override only the events they need. Observable is itself a DataObserver and keeps a
 * list of subscribers, passing each event it receives to each of them in turn. Since Observable is
 * a DataObserver, one Observable can subscribe to another, which chains events through.
 */
package com.dorteza.android.views.recyclerView.adapters.section

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

interface SectionContract {

    /**
     * The result is typed as the base ViewHolder; SectionAdapter narrows it to its own holder
     * type.
     */
    fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    fun onAttached(recyclerView: RecyclerView)

    fun onDetached(recyclerView: RecyclerView)

    fun viewAttachedToWindow(holder: RecyclerView.ViewHolder)

    fun viewDetachedFromWindow(holder: RecyclerView.ViewHolder)

    fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    fun viewRecycled(holder: RecyclerView.ViewHolder)

    fun failedToRecycleView(holder: RecyclerView.ViewHolder): Boolean

    fun getItemViewType(position: Int): Int

    fun isTrueViewType(viewType: Int): Boolean

    fun isTrueViewHolder(holder: RecyclerView.ViewHolder): Boolean

    fun itemsCount(): Int

    fun getItemId(position: Int): Long

    /**
     * Registers an observer for this section's change events; unsubscribe removes it again.
     */
    fun subscribe(subscriber: DataObserver)

    fun unsubscribe(subscriber: DataObserver)

    /**
     * An abstract class rather than an interface, so every event already has a Unit default body.
     */
    abstract class DataObserver {
        open fun onDataSetChanged() = Unit

        open fun onItemRemoved(position: Int) = Unit

        open fun onItemInserted(position: Int) = Unit

        open fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = Unit

        open fun onItemRangeInserted(positionStart: Int, itemCount: Int) = Unit

        open fun onItemMoved(fromPosition: Int, toPosition: Int) = Unit

        open fun onItemChanged(position: Int) = Unit

        // There are two range-changed overloads, and the payload one takes a non-null Any, so
        // senders with no payload must call the other.
        open fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any) = Unit

        open fun onItemRangeChanged(positionStart: Int, itemCount: Int) = Unit
    }

    class Observable : DataObserver() {

        /**
         * The list keeps subscription order and holds no duplicates, because subscribe checks for
         * one first. Equality is by equals, which is identity unless an observer overrides it.
         */
        private val observers = ArrayList<DataObserver>()

        override fun onDataSetChanged() {
            // The super call is a no-op default and has no effect on dispatch.
            super.onDataSetChanged()
            // Dispatch walks the ArrayList with its iterator, so an observer that subscribes or
            // unsubscribes from inside a callback changes the list mid-loop, and the iterator
            // throws ConcurrentModificationException.
            for (observer in observers) {
                observer.onDataSetChanged()
            }
        }

        override fun onItemRemoved(position: Int) {
            super.onItemRemoved(position)
            for (observer in observers) {
                observer.onItemRemoved(position)
            }
        }

        override fun onItemInserted(position: Int) {
            super.onItemInserted(position)
            for (observer in observers) {
                observer.onItemInserted(position)
            }
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            for (observer in observers) {
                observer.onItemRangeRemoved(positionStart, itemCount)
            }
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            for (observer in observers) {
                observer.onItemRangeInserted(positionStart, itemCount)
            }
        }

        override fun onItemMoved(fromPosition: Int, toPosition: Int) {
            super.onItemMoved(fromPosition, toPosition)
            for (observer in observers) {
                observer.onItemMoved(fromPosition, toPosition)
            }
        }

        override fun onItemChanged(position: Int) {
            super.onItemChanged(position)
            for (observer in observers) {
                observer.onItemChanged(position)
            }
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            for (observer in observers) {
                observer.onItemRangeChanged(positionStart, itemCount)
            }
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any) {
            super.onItemRangeChanged(positionStart, itemCount, payload)
            for (observer in observers) {
                observer.onItemRangeChanged(positionStart, itemCount, payload)
            }
        }

        fun subscribe(subscriber: DataObserver) {
            // Subscribing the same observer twice is ignored, so it still receives each event only
            // once.
            if (!observers.contains(subscriber)) {
                observers.add(subscriber)
            }
        }

        fun unsubscribe(subscriber: DataObserver) {
            // Removing an observer that was never subscribed leaves the list unchanged.
            observers.remove(subscriber)
        }

    }
}
