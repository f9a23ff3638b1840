/*
 * Slows scrolling in a GridLayoutManager by the factor scrollSlowRatio. Programmatic smooth
 * scrolls spend more time on each pixel, and downward drags move fewer pixels. The caller must
 * assign recyclerView; while it is null, scrollVerticallyBy passes dy through unchanged.
 */
package utils.views.recyclerView

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.DisplayMetrics
import kotlin.math.max

class CustomGridLayoutManager : GridLayoutManager {
    var recyclerView: RecyclerView? = null

    /**
     * The default of 1f leaves speed unchanged. At 0.5, drags cover half the distance and smooth
     * scrolls spend twice the time per pixel.
     */
    var scrollSlowRatio = MANUAL_SCROLL_SLOW_RATIO

    constructor(context: Context, spanCount: Int) : super(context, spanCount)

    constructor(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
            super(context, spanCount, orientation, reverseLayout)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // The base value is a time per pixel, so dividing by a ratio below 1 makes the
                // scroll take longer.
                return super.calculateSpeedPerPixel(displayMetrics) * (1.toFloat() / scrollSlowRatio)
            }
        }
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        var newDy = dy
        // Slow down downward scrolling while the user drags the list
        if (recyclerView?.scrollState == RecyclerView.SCROLL_STATE_DRAGGING && dy > 0) {
            // With dy 10 and ratio 0.3, the result is 3; with dy 2 it is 0.6, raised to 1 so small
            // drags still move. The value returned is the distance super actually consumed.
            newDy = max(newDy * scrollSlowRatio, 1f).toInt()
        }
        return super.scrollVerticallyBy(newDy, recycler, state)
    }

    companion object {
        const val MANUAL_SCROLL_SLOW_RATIO = 1f
    }
}
