/*
 * Wraps another adapter and, while the delegate's item count equals emptySize, shows a single
 * placeholder row instead of the delegate's rows. Otherwise positions, ids and view types pass
 * straight through. Every query calls isPlaceHolderVisible on the spot, so the state follows the
 * delegate's current count with no stored flag. The registered observer relays the delegate's
 * notifications, but switches to notifyDataSetChanged when the placeholder is showing or a change
 * moves the adapter into or out of that state. Ranged notifications would then describe rows this
 * adapter does not show. Placeholder rows use the nested Placeholder holder and a view type from
 * UnicIntGenerator.
 */
package utils.views.recyclerView

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup

/**
 * делает из пустого адаптера "пустышку"
 *
 * @param emptySize количество элементов в delegate, при котором должен отображаться
 * плейсхолдер
 */
abstract class PlaceholderAdapter<NormalHolder : RecyclerView.ViewHolder>(val delegate: RecyclerView.Adapter<NormalHolder>,
                                                                          val emptySize: Int = 0)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val logTag = "PlaceholderAdapter"
    }

    /**
     * Drawn once per instance, so onCreateViewHolder can tell placeholder requests apart from any
     * delegate view type that differs from it.
     */
    private val placeholderViewType = UnicIntGenerator.generate()

    init {
        // Stable ids are always on, whatever the delegate reports. The placeholder's id is -1,
        // which equals RecyclerView.NO_ID, and rows use the delegate's getItemId, so the
        // delegate's ids are what RecyclerView relies on.
        setHasStableIds(true)

        delegate.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                notifyDataSetChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                // While the delegate sits at emptySize the only row is the placeholder, so the
                // changed range does not exist here and a full refresh is sent instead.
                if (isPlaceHolderVisible()) notifyDataSetChanged()
                else notifyItemRangeChanged(positionStart, itemCount)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                super.onItemRangeChanged(positionStart, itemCount, payload)
                if (isPlaceHolderVisible()) notifyDataSetChanged()
                else notifyItemRangeChanged(positionStart, itemCount, payload)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                // delegate.itemCount - itemCount is the count before the insert, so the second
                // test catches leaving the placeholder state. With emptySize 0 and the delegate
                // going from 0 to 2, 2 - 2 == 0 triggers a full refresh that replaces the one
                // placeholder row with two rows.
                if (isPlaceHolderVisible() || delegate.itemCount - itemCount == emptySize) notifyDataSetChanged()
                else notifyItemRangeInserted(positionStart, itemCount)
            }

            /**
             * TODO еще не реализовано
             */
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                if (itemCount > 1) Log.e(logTag, "onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int)" +
                        " - еще не реализован!!!")
                if (isPlaceHolderVisible()) notifyDataSetChanged()
                else notifyItemMoved(fromPosition, toPosition)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                if (isPlaceHolderVisible()) notifyDataSetChanged()
                else if (delegate.itemCount - (positionStart + itemCount) - 1 <= 0) notifyDataSetChanged()
                else notifyItemRangeRemoved(positionStart, itemCount)
            }
        })
    }

    /**
     * вернет true, если находится в состоянии отображения пустого плейсхолдера вместо delegate
     */
    fun isPlaceHolderVisible(): Boolean = delegate.itemCount == emptySize

    /**
     * There is one placeholder row, so a single fixed id covers it. Otherwise the position maps
     * directly to the delegate.
     */
    override fun getItemId(position: Int): Long = if (isPlaceHolderVisible()) -1 else delegate.getItemId(position)

    /**
     * The cast to Placeholder holds because getItemViewType returns placeholderViewType in the
     * same state, which makes onCreateViewHolder build a Placeholder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        @Suppress("UNCHECKED_CAST")
        if (isPlaceHolderVisible()) bindPlaceholder(holder as Placeholder)
        else delegate.onBindViewHolder(holder as NormalHolder, position)
    }

    /**
     * This is final so the count cannot drift from isPlaceHolderVisible. For example, with
     * emptySize 1 and one delegate item, there is one row and it is the placeholder; the
     * delegate's item stays hidden.
     */
    final override fun getItemCount(): Int = if (isPlaceHolderVisible()) 1 else delegate.itemCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = if (viewType == placeholderViewType) {
        Placeholder(createPlaceholderView(parent))
    } else delegate.onCreateViewHolder(parent, viewType)

    /**
     * In the placeholder state the position is ignored, since there is only one row.
     */
    override fun getItemViewType(position: Int) =
            if (isPlaceHolderVisible()) placeholderViewType else delegate.getItemViewType(position)

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        // Here the placeholder is recognised by its Kotlin type rather than by view type; every
        // other holder goes to the delegate.
        if (holder is Placeholder) {
            onPlaceholderRecycled(holder)
        } else delegate.onViewRecycled(holder as NormalHolder)
    }

    /*
     * vvv protected part
     */

    protected open fun bindPlaceholder(holder: Placeholder) {}
    /**
     * Subclasses supply only the view; the adapter wraps it in Placeholder.
     */
    protected abstract fun createPlaceholderView(parent: ViewGroup): View
    protected open fun onPlaceholderRecycled(holder: Placeholder) {}

    class Placeholder(view: View) : RecyclerView.ViewHolder(view)
}
