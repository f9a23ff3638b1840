/*
 * Shows a list of like orders in a RecyclerView and gives each row one of two holder types,
 * depending on whether the order is complete. Holder actions are forwarded to an ItemListener. The
 * list is replaced by setOrders and shrunk by removeById. After init registers the adapter on
 * EventBusWrapper, it is also patched by update and add events until destroy unregisters it.
 * onDestroy drops the fragment, so rows must not be bound after it.
 */
package com.prinevo.sociali.activities.main.fragments.orders

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.dorteza.android.common.ViewContext
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder
import com.prinevo.sociali.DataObserver
import com.prinevo.sociali.R
import com.prinevo.sociali.base.fragments.BaseFragment
import com.prinevo.sociali.eventBusWrapper.EventBusWrapper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LikeOrdersAdapter(private val core: ViewContext, private val callaback: ItemListener,
                        private var fragment: BaseFragment?) : RecyclerView.Adapter<LikeOrderViewHolder>() {
    /**
     * Backing list for every position-based method, so each change to it must be followed by the
     * matching notify call.
     */
    private val orders = ArrayList<LikeOrder>()

    init {
        // Stable ids come from each order's id, so ids should be unique within the list for
        // RecyclerView to track rows across changes.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int) = orders[position].id.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LikeOrderViewHolder {
        val itemView = inflateOrderView()

        // Both view types share the outer view_like_order layout, and this frame receives the
        // type-specific content view.
        val contentFrameLayout = itemView.findViewById(R.id.contentFrameLayout) as FrameLayout

        // Adapts holder callbacks to ItemListener; onDelete and onOpenDetails drop the position.
        val holderListener = object : LikeOrderViewHolder.Listener {
            override fun makeOrder(position: Int, order: LikeOrder) {
                callaback.makeOrder(position, order)
            }

            override fun onDelete(position: Int, order: LikeOrder) {
                callaback.onDelete(order)
            }

            override fun openDetails(position: Int, order: LikeOrder) {
                callaback.onOpenDetails(order)
            }
        }


        // viewType comes from getItemViewType: 0 builds a complete holder, 1 an incomplete one,
        // and anything else throws.
        val viewHolder: LikeOrderViewHolder = when (viewType) {
            getCompleteViewType() -> {
                contentFrameLayout.addView(inflateCompleteContentView())
                CompleteLikeOrderViewHolder(itemView, holderListener)
            }
            getIncompleteViewType() -> {
                contentFrameLayout.addView(inflateIncompleteContentView())
                IncompleteLikeOrderViewHolder(itemView, holderListener)
            }
            else -> throw IllegalStateException()
        }

        return viewHolder
    }

    private fun inflateOrderView(): View = inflateLayout(R.layout.view_like_order)

    private fun inflateCompleteContentView(): View = inflateLayout(R.layout.view_like_order_content_complete)

    private fun inflateIncompleteContentView(): View = inflateLayout(R.layout.view_like_order_content_incomplete)

    private fun inflateLayout(@LayoutRes layoutId: Int): View = core.viewInflater.inflate(layoutId)

    override fun onBindViewHolder(holder: LikeOrderViewHolder, position: Int) {
        // The fragment is required here; once onDestroy has cleared it, binding throws
        // NullPointerException.
        holder.setOrder(position, this.getItem(position), this.fragment ?: throw NullPointerException())
    }

    override fun getItemViewType(position: Int): Int {
        val order = getItem(position)

        // For example, an order with isComplete true gets type 0.
        return if (order.isComplete)
            getCompleteViewType()
        else
            getIncompleteViewType()
    }

    override fun getItemCount() = orders.size

    fun getItem(position: Int): LikeOrder = orders[position]


    /**
     * Copies the given elements into the backing list and rebinds every row.
     */
    fun setOrders(orders: List<LikeOrder>) {
        this.orders.clear()
        this.orders.addAll(orders)
        notifyDataSetChanged()
    }

    fun onDestroy() {
        this.fragment = null
    }

    /**
     * Removes only the first order with this id and does nothing if none matches; a one-item range
     * removal is notified at its index.
     */
    fun removeById(id: Int) {
        val orderIndex = orders.indexOfFirst { it.id == id }
        if (orderIndex != -1) {
            orders.removeAt(orderIndex)
            notifyItemRangeRemoved(orderIndex, 1)
        }
    }

    interface ItemListener {
        fun makeOrder(position: Int, order: LikeOrder)


        fun onDelete(order: LikeOrder)

        fun onOpenDetails(order: LikeOrder)
    }

    /**
     * Must run before update and add events reach the onEvent handlers, and should be paired with
     * destroy.
     */
    fun init() {
        EventBusWrapper.register(this)
    }

    fun destroy() {
        EventBusWrapper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DataObserver.LikeOrderUpdatingEvent) {
        val data = event.data
        for (i in 0..orders.size - 1) {
            if (orders[i].id == data.id) {
                orders[i] = data
                notifyItemChanged(i)
                return
            }
        }
        orders.add(data)
        notifyItemInserted(orders.size - 1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DataObserver.LikeOrderAddedEvent) {
        orders.add(event.data)
        notifyItemInserted(orders.size - 1)
    }

    companion object {

        /**
         * Values returned by getItemViewType and matched in onCreateViewHolder.
         */
        private val VIEW_TYPE_COMPLETE = 0
        private val VIEW_TYPE_INCOMPLETE = 1

        private fun getCompleteViewType() = VIEW_TYPE_COMPLETE

        private fun getIncompleteViewType() = VIEW_TYPE_INCOMPLETE
    }
}
