/*
 * Chooses how many grid spans each position takes: the enabled description header at position 0
 * and the enabled loading footer at the last position fill a whole row, and every other item takes
 * one span.
 */
package com.prinevo.sociali.activities.deceivers

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.dorteza.utils.IntGenerator
import com.dorteza.utils.LongGenerator
import kotlin.jvm.internal.Ref

class DeceiversSpanSizeLookup(private val recyclerView: RecyclerView, private val columnsCount: Ref.IntRef, private val fragment: DeceiversFragment, private val eightDp: Int, private val twelveDp: Int, private val sixteenDp: Int, private val longGenerator: LongGenerator, private val intGenerator: IntGenerator, private val fourDp: Int) : GridLayoutManager.SpanSizeLookup() {
    /**
     * columnsCount is read on every call, so a new value in the holder applies at the next layout.
     */
    override fun getSpanSize(position: Int): Int = if (fragment.descriptionAdapter.isEnabled && position == 0) {
        columnsCount.element
    } else {
        if (fragment.loadingFooterAdapter.isEnabled
                && position == recyclerView.adapter.itemCount - 1) {
            columnsCount.element
        } else {
            1
        }
    }
}
