/*
 * Wraps a delegate adapter and adds one footer row after its items. Positions 0 until
 * delegate.itemCount map directly to the delegate, and the position equal to delegate.itemCount is
 * the footer. An observer forwards the delegate's change events at the same positions, which works
 * because the footer always comes last. Subclasses create the footer holder and identify footer
 * holders through isFooterClass; the bind and recycle hooks are optional.
 */
package utils.views.recyclerView

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.ViewGroup
import java.lang.ref.Reference
import java.lang.ref.WeakReference

abstract class FooterAdapter<FooterHolder : RecyclerView.ViewHolder, NormalHolder : RecyclerView.ViewHolder>(
    private val delegate: RecyclerView.Adapter<NormalHolder>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * getItemViewType returns this type only at the footer position, and onCreateViewHolder uses
     * it to decide when to build a footer.
     */
    private val footerViewType = UnicIntGenerator.generate()

    /**
     * Holds a weak reference to each footer holder created, so other code can reach the footers
     * without keeping them alive. Entries are never removed here, so some references may already
     * be cleared.
     */
    val footerHolder = ArrayList<Reference<FooterHolder>>()

    init {
        setHasStableIds(true)
        // The observer is registered once, at construction, for the wrapper's whole lifetime. The
        // delegate keeps this observer, and the observer refers back to the wrapper.
        delegate.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                this@FooterAdapter.notifyDataSetChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                this@FooterAdapter.notifyItemRangeChanged(positionStart, itemCount)

            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                super.onItemRangeChanged(positionStart, itemCount, payload)
                this@FooterAdapter.notifyItemRangeChanged(positionStart, itemCount, payload)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                this@FooterAdapter.notifyItemRangeInserted(positionStart, itemCount)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                if (itemCount > 1) Log.e(TAG, "onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) - еще не реализован!!!")
                this@FooterAdapter.notifyItemMoved(fromPosition, toPosition)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                this@FooterAdapter.notifyItemRangeRemoved(positionStart, itemCount)
            }
        })
    }

    /**
     * Ids are positions, so an item's id changes whenever items are inserted or removed before it.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == footerViewType) {
                createFooterViewHolder(parent).apply {
                    footerHolder += WeakReference(this)
                }
            } else {
                // Non-footer types go through the delegate's public createViewHolder.
                delegate.createViewHolder(parent, viewType)
            }

    protected abstract fun createFooterViewHolder(parent: ViewGroup): FooterHolder

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Routes by the holder's class, not by position, so isFooterClass must return true only
        // for footer holders.
        if (isFooterClass(holder)) {
            bindFooterViewHolder(holder as FooterHolder)
        } else {
            delegate.onBindViewHolder(holder as NormalHolder, position)
        }
    }

    protected abstract fun isFooterClass(holder: RecyclerView.ViewHolder): Boolean

    /**
     * The extra one is the footer, which is present even when the delegate is empty and then sits
     * alone at position 0.
     */
    override fun getItemCount() = delegate.itemCount + 1

    override fun getItemViewType(position: Int) = if (isFooter(position)) footerViewType else delegate.getItemViewType(position)

    /**
     * With a delegate of 5 items, positions 0 to 4 belong to the delegate and position 5 is the
     * footer.
     */
    fun isFooter(position: Int) = delegate.itemCount == position

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (isFooterClass(holder)) {
            // Recycled holders go to the same side that bound them, so the delegate only ever sees
            // its own holders.
            onFooterRecycled(holder as FooterHolder)
        } else {
            delegate.onViewRecycled(holder as NormalHolder)
        }
    }

    protected open fun bindFooterViewHolder(holder: FooterHolder) {}
    protected open fun onFooterRecycled(holder: FooterHolder) {}

    companion object {
        private val TAG = "FooterAdapter"
    }
}
