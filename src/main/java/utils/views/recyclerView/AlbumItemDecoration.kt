/*
 * Adds grid spacing around each RecyclerView item. The spacing depends on the item's adapter
 * position and the span count, and every gap is one divider size converted from dp to pixels. The
 * top, bottom, left and right flags add gaps on the grid's outer edges. Before bottomDivider is
 * switched on, itemCount must be set, or isLastRow throws. Subclasses can make ignorePosition
 * return true to leave a position's rect untouched.
 */
package utils.views.recyclerView

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import utils.ScreenUtils

open class AlbumItemDecoration(context: Context, divider: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {
    var topDivider = false
    var bottomDivider = false
    var leftDivider = false
    var rightDivider = false
    var itemCount = -1

    private val dividerSize: Int

    init {
        // The dp value is converted to pixels and truncated, then raised to at least 1, so 0 dp
        // still gives a 1px gap.
        val newDividerSize = ScreenUtils.dp2px(context, divider.toFloat()).toInt()
        dividerSize = if (newDividerSize < 1) {
            1
        } else newDividerSize
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
        val adapterPosition = getAdapterPosition(view)

        if (ignorePosition(adapterPosition)) {
            return
        }

        // Every row except the first gets a top gap, and topDivider adds it to the first row as
        // well. With spanCount 3, positions 0 to 2 get 0 and positions 3 and up get dividerSize.
        if (topDivider) {
            outRect.top = dividerSize
        } else if (isFirstRow(adapterPosition)) {
            outRect.top = 0
        } else {
            outRect.top = dividerSize
        }

        if (hasMultipleColumns()) {
            // Only the left column can get a left inset, and only when leftDivider is set. Gaps
            // between columns come from the right inset of the item on their left.
            outRect.left = 0
            if (isFirstColumn(adapterPosition)) {
                if (leftDivider) {
                    outRect.left = dividerSize
                }
                outRect.right = dividerSize
            } else if (isLastColumn(adapterPosition)) {
                if (rightDivider) {
                    outRect.right = dividerSize
                } else {
                    outRect.right = 0
                }
            } else {
                outRect.right = dividerSize
            }

        } else {
            outRect.left = 0
            outRect.right = 0
        }

        if (bottomDivider) {
            // Only the last row gets a bottom gap, so the gaps between rows come from the top
            // insets alone.
            if (isLastRow(adapterPosition)) {
                outRect.bottom = dividerSize
            } else {
                outRect.bottom = 0
            }
        } else {
            outRect.bottom = 0
        }
    }

    protected open fun ignorePosition(adapterPosition: Int): Boolean {
        return false
    }

    private fun isFirstRow(position: Int): Boolean {
        return position < spanCount
    }

    // Requires itemCount to be set before it can tell the last row
    private fun isLastRow(position: Int): Boolean {
        if (itemCount == -1) {
            throw UnsupportedOperationException()
        }
        // Integer division rounds down to the index where the last row starts. With itemCount 7
        // and spanCount 3, (7 - 1) / 3 * 3 = 6, so only position 6 counts.
        return (itemCount - 1) / spanCount * spanCount <= position
    }

    private fun hasMultipleColumns(): Boolean {
        return spanCount != 1
    }

    private fun isLastColumn(position: Int) = (position + 1) % spanCount == 0

    private fun isFirstColumn(position: Int) = position % spanCount == 0

    private fun getAdapterPosition(view: View) = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
}
