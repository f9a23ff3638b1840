/*
 * Wraps another adapter and puts one header row at position 0, so every delegate row appears one
 * position lower. An observer registered on the delegate relays its change notifications with
 * positions shifted by one, so the RecyclerView sees positions that match this adapter. Creation
 * chooses the header by a view type drawn once per instance from UnicIntGenerator. Recycling
 * instead asks the subclass, through isHeaderClass, whether a holder is a header. Each header
 * holder created is kept by weak reference, so callers can reach it later without keeping it
 * alive.
 */
package utils.views.recyclerView

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.ViewGroup
import java.lang.ref.Reference
import java.lang.ref.WeakReference

abstract class HeaderAdapter<HeaderHolder : RecyclerView.ViewHolder, NormalHolder : RecyclerView.ViewHolder>
constructor(private val delegate: RecyclerView.Adapter<NormalHolder>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val logTag = "HeaderAdapter"
    }

    /**
     * Only this value makes onCreateViewHolder build a header, so the delegate must never report
     * the same number as one of its own view types.
     */
    private val headerViewType = UnicIntGenerator.generate()

    /**
     * список созданных HeaderHolder
     */
    private val headerHolders = arrayListOf<Reference<HeaderHolder>>()

    init {
        // This must run before anything observes this adapter, because
        // RecyclerView.Adapter.setHasStableIds throws once observers are registered; init runs
        // before any RecyclerView can attach.
        setHasStableIds(delegate.hasStableIds())

        // Delegate position p is position p + 1 here. For example, the delegate inserting 3 rows
        // at 0 is relayed as an insertion of 3 rows at 1, so the header at 0 is never touched by
        // relayed notifications.
        delegate.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                // A full refresh also rebinds the header.
                notifyDataSetChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                notifyItemRangeChanged(positionStart + 1, itemCount)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                super.onItemRangeChanged(positionStart, itemCount, payload)
                notifyItemRangeChanged(positionStart + 1, itemCount, payload)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                notifyItemRangeInserted(positionStart + 1, itemCount)
            }

            /**
             * TODO еще не реализовано
             */
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition + 1, toPosition + 1, itemCount)
                if (itemCount > 1) Log.e(logTag, "onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int)" +
                        " - еще не реализован!!!")
                notifyItemMoved(fromPosition + 1, toPosition + 1)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                notifyItemRangeRemoved(positionStart + 1, itemCount)
            }
        })
    }

    /**
     * Row ids come from the delegate, and the header always has id Long.MIN_VALUE.
     */
    override fun getItemId(position: Int): Long =
            if (isHeader(position)) Long.MIN_VALUE else delegate.getItemId(position - 1)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        @Suppress("UNCHECKED_CAST")
        if (isHeader(position)) bindHeaderViewHolder(holder as HeaderHolder)
        else delegate.onBindViewHolder(holder as NormalHolder, position - 1)
    }

    /**
     * The header is counted even when the delegate is empty, so the count is at least 1.
     */
    override fun getItemCount(): Int = 1 + delegate.itemCount

    /**
     * Only header holders enter the weak list; every other view type is created by the delegate
     * and returned unchanged.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = if (viewType == headerViewType) {
        @Suppress("UNCHECKED_CAST")
        createHeaderViewHolder(parent)
                .also { headerHolders.add(WeakReference(it)) }
    } else delegate.onCreateViewHolder(parent, viewType)

    /**
     * For example, position 5 reports the delegate's view type for its position 4.
     */
    override fun getItemViewType(position: Int) =
            if (isHeader(position)) headerViewType else delegate.getItemViewType(position - 1)

    fun isHeader(position: Int) = position == 0

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        // The header is recognised by holder class, not by view type or position, so isHeaderClass
        // must return true exactly for holders from createHeaderViewHolder. Otherwise a header
        // holder is handed to the delegate as a NormalHolder.
        if (isHeaderClass(holder)) {
            @Suppress("UNCHECKED_CAST")
            onHeaderRecycled(holder as HeaderHolder)
        } else delegate.onViewRecycled(holder as NormalHolder)
    }

    protected abstract fun isHeaderClass(holder: RecyclerView.ViewHolder): Boolean

    /**
     * The default binds nothing, so a header that needs no data only has to implement
     * createHeaderViewHolder.
     */
    protected open fun bindHeaderViewHolder(holder: HeaderHolder) {}

    protected abstract fun createHeaderViewHolder(parent: ViewGroup): HeaderHolder

    protected open fun onHeaderRecycled(holder: HeaderHolder) {}

    /**
     * The live list itself is returned. Entries can be cleared once their holder is
     * garbage-collected, so each get() may return null.
     */
    fun getHeaderHolder(): ArrayList<Reference<HeaderHolder>> = headerHolders
}
