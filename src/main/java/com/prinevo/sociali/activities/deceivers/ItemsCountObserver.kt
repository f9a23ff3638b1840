/*
 * Watches a sections adapter and, after every change, move, insert or removal, switches the
 * fragment's stub layout between the placeholder and the content. Each callback runs the base
 * handler first and then checkItemsCount. The layout therefore follows the adapter's item count at
 * that moment rather than the size of the reported change.
 */
package com.prinevo.sociali.activities.deceivers

import android.support.v7.widget.RecyclerView
import com.dorteza.android.views.recyclerView.adapters.section.SectionsAttachedRecyclerViewAdapter
import com.dorteza.utils.IntGenerator
import com.dorteza.utils.LongGenerator

class ItemsCountObserver(
        private val adapter: SectionsAttachedRecyclerViewAdapter,
        private val fragment: DeceiversFragment,
        private val dp8: Int,
        private val dp12: Int,
        private val dp16: Int,
        private val longGenerator: LongGenerator,
        private val intGenerator: IntGenerator,
        private val dp4: Int
) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount)
        checkItemsCount()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        checkItemsCount()
    }

    override fun onChanged() {
        super.onChanged()
        checkItemsCount()
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        super.onItemRangeRemoved(positionStart, itemCount)
        checkItemsCount()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        super.onItemRangeChanged(positionStart, itemCount)
        checkItemsCount()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        super.onItemRangeChanged(positionStart, itemCount, payload)
        checkItemsCount()
    }

    /**
     * Reads the total count when called: zero shows the stub, and any other value shows the
     * content, for example 1 after a single insert into an empty list. Because it is public, it
     * can also be called directly to set the first state.
     */
    fun checkItemsCount() {
        if (adapter.itemCount == 0) {
            fragment.stubLayout.showStub()
        } else {
            fragment.stubLayout.showContent()
        }
    }
}
