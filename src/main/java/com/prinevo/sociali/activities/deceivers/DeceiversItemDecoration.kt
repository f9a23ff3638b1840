/*
 * Sets the insets around each item of the deceivers grid. An optional full-width description
 * header at adapter position 0 gets its own padding. An optional loading footer as the last item
 * gets only side insets. Positions are shifted past these two so that row and column checks use
 * grid-only indices.
 */
package com.prinevo.sociali.activities.deceivers

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dorteza.utils.IntGenerator
import com.dorteza.utils.LongGenerator
import kotlin.jvm.internal.Ref

class DeceiversItemDecoration(private val columnsCount: Ref.IntRef, private val descriptionPaddingLeft: Int, private val descriptionPaddingTop: Int, private val descriptionPaddingRight: Int, private val descriptionPaddingBottom: Int, private val paddingTop: Int, private val paddingBottom: Int, private val horizontalSpacing: Int, private val fragment: DeceiversFragment, private val eightDp: Int, private val twelveDp: Int, private val sixteenDp: Int, private val longGenerator: LongGenerator, private val intGenerator: IntGenerator, private val fourDp: Int) : RecyclerView.ItemDecoration() {

    /**
     * Example with 3 columns and 10 items: position 7 gives 7 + 3 = 10 >= 10, so it is in the last
     * row.
     */
    fun isLastRow(position: Int, itemsCount: Int): Boolean = (position + columnsCount.element) >= itemsCount
    fun isRightColumn(position: Int): Boolean = ((position + 1) % columnsCount.element) == 0
    fun isLeftColumn(position: Int): Boolean = (position % columnsCount.element) == 0
    fun isFirstRow(position: Int): Boolean = position < columnsCount.element

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
        super.getItemOffsets(outRect, view, parent, state)
        // super has reset outRect to zero, so these side insets and the zero top and bottom are
        // all the footer keeps.
        outRect.left = eightDp
        outRect.right = eightDp
        var position = parent.getChildAdapterPosition(view)
        var itemCount = parent.adapter.itemCount

        if (fragment.descriptionAdapter.isEnabled) {
            if (position == 0) {
                outRect.left = descriptionPaddingLeft
                outRect.top = descriptionPaddingTop
                outRect.right = descriptionPaddingRight
                outRect.bottom = descriptionPaddingBottom
                return
            }
            // Shifting by one makes the first grid item index 0, so the row math below ignores the
            // header.
            position--
            itemCount--
        }
        if (fragment.loadingFooterAdapter.isEnabled) {
            if (position == itemCount - 1) {
                return
            }
            // The footer no longer counts as a grid item for the last-row check.
            itemCount--
        }


        if (position < columnsCount.element) {
            outRect.top = paddingTop
        } else {
            outRect.top = 0
        }
        // Example with 3 columns and 7 grid items: positions 4 to 6 give at least 7 and get
        // paddingBottom. Position 3 gets horizontalSpacing as the gap below its row.
        if (position + columnsCount.element >= itemCount) {
            outRect.bottom = paddingBottom
        } else outRect.bottom = horizontalSpacing
    }

}
