/*
 * Like orders are listed in two sections, each delegated to a HeaderOrdersAdapter that supplies
 * its header and rows. The outer methods split a flat position by the first section's itemCount
 * and pass the local position on. The orders live in two lists split by isComplete; setItems fills
 * them, DataObserver add and update events keep them current, and notifyDataSetChanged follows
 * each change. Row and header actions go to the abstract open, newOrder, delete and
 * deleteAllCompleteOrders(amount); deleteById and deleteAllCompleteOrders() then drop orders
 * locally.
 */
package com.prinevo.sociali.activities.main.fragments.orders

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorteza.android.common.ViewContext
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder
import com.prinevo.sociali.DataObserver
import com.prinevo.sociali.R
import com.prinevo.sociali.eventBusWrapper.EventBusWrapper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Two sections, each with its header: unfinished orders first, then complete ones. A section
 * without orders shows no header. Swiping a row deletes (or cancels) its order.
 */
abstract class NewLikeOrdersAdapter(private val core: ViewContext) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter {

    /**
     * Each list keeps arrival order: setItems keeps the input order, and put appends new orders at
     * the end.
     */
    private val incompleteOrders = ArrayList<LikeOrder>()
    private val completeOrders = ArrayList<LikeOrder>()

    /**
     * The section's count and bindings read incompleteOrders live, so a change to the list needs
     * only a notify call.
     */
    private val incompleteSection = object : HeaderOrdersAdapter<HeaderHolder, NewIncompleteLikeOrderViewHolder>(0, 1, -1L) {
        override val count: Int get() = incompleteOrders.size
        override fun getId(position: Int): Long = incompleteOrders[position].id.toLong()
        override fun bindHeader(holder: HeaderHolder) = holder.bind(R.string.orders, false)
        override fun bindItem(holder: NewIncompleteLikeOrderViewHolder, position: Int) = holder.fill(incompleteOrders[position])
        override fun createHeaderViewHolder() = HeaderHolder(core.viewInflater.inflate(R.layout.view_like_orders_header))
        // Row callbacks go to the adapter's abstract methods; open keeps the adapter position,
        // while newOrder and delete drop it.
        override fun createItemViewHolder(): NewIncompleteLikeOrderViewHolder =
                object : NewIncompleteLikeOrderViewHolder(core, core.viewInflater.inflate(R.layout.view_new_like_order_incomplete)) {
                    override fun open(adapterPosition: Int, order: LikeOrder) = this@NewLikeOrdersAdapter.open(adapterPosition, order)
                    override fun newOrder(adapterPosition: Int, order: LikeOrder) = this@NewLikeOrdersAdapter.newOrder(order)
                    override fun delete(adapterPosition: Int, order: LikeOrder) = this@NewLikeOrdersAdapter.delete(order)
                }
    }

    /**
     * Built like the first section, but bound to completeOrders and with a header that can be
     * deleted.
     */
    private val completeSection = object : HeaderOrdersAdapter<HeaderHolder, NewCompleteLikeOrdersViewHolder>(2, 3, -2L) {
        override val count: Int get() = completeOrders.size
        override fun getId(position: Int): Long = completeOrders[position].id.toLong()
        override fun bindHeader(holder: HeaderHolder) = holder.bind(R.string.completed_orders, true)
        override fun bindItem(holder: NewCompleteLikeOrdersViewHolder, position: Int) = holder.fill(completeOrders[position])
        override fun createHeaderViewHolder() = HeaderHolder(core.viewInflater.inflate(R.layout.view_like_orders_header))
        override fun createItemViewHolder(): NewCompleteLikeOrdersViewHolder =
                object : NewCompleteLikeOrdersViewHolder(core.viewInflater.inflate(R.layout.view_new_like_order_complete)) {
                    override fun open(adapterPosition: Int, order: LikeOrder) = this@NewLikeOrdersAdapter.open(adapterPosition, order)
                    override fun newOrder(adapterPosition: Int, order: LikeOrder) = this@NewLikeOrdersAdapter.newOrder(order)
                    override fun delete(adapterPosition: Int, order: LikeOrder) = this@NewLikeOrdersAdapter.delete(order)
                }
    }

    init {
        // Row ids are order ids; put and deleteById both match orders by id across the two lists.
        setHasStableIds(true)
        // Orders placed or changed elsewhere arrive from DataObserver until onDestroy.
        EventBusWrapper.register(this)
    }

    abstract fun newOrder(order: LikeOrder)

    /**
     * The complete-orders header button calls this with the number of complete orders at click
     * time; the overload with no arguments below only clears the local list.
     */
    abstract fun deleteAllCompleteOrders(amount: Int)

    abstract fun delete(order: LikeOrder)

    abstract fun open(adapterPosition: Int, order: LikeOrder)

    fun setItems(orders: List<LikeOrder>) {
        incompleteOrders.clear()
        completeOrders.clear()
        // Within each section, orders keep their input order; for example, [A incomplete, B
        // complete, C incomplete] gives incomplete [A, C] and complete [B].
        orders.forEach { if (it.isComplete) completeOrders.add(it) else incompleteOrders.add(it) }
        notifyDataSetChanged()
    }

    fun deleteById(id: Int) {
        // The id is removed from both lists, so the caller needn't know which section held it; an
        // unknown id changes nothing but still refreshes the list.
        incompleteOrders.removeAll { it.id == id }
        completeOrders.removeAll { it.id == id }
        notifyDataSetChanged()
    }

    fun deleteAllCompleteOrders() {
        completeOrders.clear()
        notifyDataSetChanged()
    }

    /**
     * This undoes the register call in init; until it runs, order events keep reaching put.
     */
    fun onDestroy() {
        EventBusWrapper.unregister(this)
        incompleteOrders.clear()
        completeOrders.clear()
    }

    /**
     * Both events take the same path through put, so an update for an order not yet listed adds
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DataObserver.LikeOrderUpdatingEvent) = put(event.data)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DataObserver.LikeOrderAddedEvent) = put(event.data)

    /** A known order is replaced in place when it stays in its section; otherwise it goes to the end of its section. */
    private fun put(order: LikeOrder) {
        val section = if (order.isComplete) completeOrders else incompleteOrders
        // The search covers only the section the order now belongs to. For example, an order that
        // has just become complete is not found in completeOrders, so it is removed from
        // incompleteOrders and appended to completeOrders.
        val index = section.indexOfFirst { it.id == order.id }
        if (index != -1) section[index] = order
        else {
            (if (order.isComplete) incompleteOrders else completeOrders).removeAll { it.id == order.id }
            section.add(order)
        }
        notifyDataSetChanged()
    }

    /**
     * Position 0 is the first header only while the first section has rows.
     */
    fun isHeader1(position: Int): Boolean = incompleteSection.itemCount > 0 && position == 0

    /**
     * The second header sits right after the first section's rows, or at 0 when that section is
     * empty.
     */
    fun isHeader2(position: Int): Boolean = completeSection.itemCount > 0 && position == incompleteSection.itemCount

    private fun orderAt(position: Int): LikeOrder? {
        val first = incompleteSection.itemCount
        return when {
            // Example with first = 3 and complete orders present: position 1 gives
            // incompleteOrders[0], 2 gives incompleteOrders[1], 3 is the second header and gives
            // null, and 4 gives completeOrders[0]; headers and out-of-range positions give null.
            position < 0 || isHeader1(position) || isHeader2(position) -> null
            position < first -> incompleteOrders[position - 1]
            position - first - 1 < completeOrders.size -> completeOrders[position - first - 1]
            else -> null
        }
    }

    override fun getItemCount(): Int = incompleteSection.itemCount + completeSection.itemCount

    /**
     * Positions past the first section are shifted by its itemCount, so completeSection sees its
     * own local positions starting at 0; getItemViewType and onBindViewHolder split positions the
     * same way.
     */
    override fun getItemId(position: Int): Long {
        val first = incompleteSection.itemCount
        return if (position < first) incompleteSection.getItemId(position) else completeSection.getItemId(position - first)
    }

    override fun getItemViewType(position: Int): Int {
        val first = incompleteSection.itemCount
        return if (position < first) incompleteSection.getItemViewType(position) else completeSection.getItemViewType(position - first)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == incompleteSection.headerViewType || viewType == incompleteSection.itemViewType)
                incompleteSection.onCreateViewHolder(parent, viewType)
            else
                completeSection.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val first = incompleteSection.itemCount
        if (position < first) incompleteSection.onBindViewHolder(holder, position) else completeSection.onBindViewHolder(holder, position - first)
    }

    /**
     * Header rows are HeaderHolder, which is not a NewLikeOrderViewHolder, so they return false
     * and SimpleItemTouchHelperCallback gives them no swipe directions.
     */
    override fun canRemoved(holder: RecyclerView.ViewHolder): Boolean = holder is NewLikeOrderViewHolder

    override fun onItemDismiss(position: Int) {
        // A header or out-of-range position maps to null, and nothing is deleted.
        val order = orderAt(position) ?: return
        // The row comes back until the deletion succeeds and deleteById removes it.
        notifyItemChanged(position)
        delete(order)
    }

    inner class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleTextView = view.findViewById<TextView>(R.id.titleTextView)
        private val deleteAllButton = view.findViewById<View>(R.id.deleteAllButton)

        fun bind(title: Int, deletable: Boolean) {
            titleTextView.setText(title)
            deleteAllButton.visibility = if (deletable) View.VISIBLE else View.GONE
            // completeOrders.size is read when the button is clicked, not when the header is
            // bound; the first section's header hides the button but still gets this listener.
            deleteAllButton.setOnClickListener { deleteAllCompleteOrders(completeOrders.size) }
        }
    }
}
