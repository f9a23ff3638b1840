/*
 * Links list scrolling to the energy panel and to paging. Each scroll moves an accumulated offset
 * by half of dy and clamps it to the panel's height. It then applies the offset to the panel and
 * to the callback's bottom container. Scrolling down to the last adapter item asks the presenter
 * for more items while the fragment has more to load.
 */
package com.prinevo.sociali.activities.deceivers

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.dorteza.utils.IntGenerator
import com.dorteza.utils.LongGenerator

class DeceiversScrollListener(private val recyclerView: RecyclerView, private val gridLayoutManager: GridLayoutManager, private val fragment: DeceiversFragment, private val eightDp: Int, private val twelveDp: Int, private val sixteenDp: Int, private val longGenerator: LongGenerator, private val intGenerator: IntGenerator, private val fourDp: Int) : RecyclerView.OnScrollListener() {
    /**
     * Stays between 0 and energyContainerLayout.height. 0 leaves the panel in place, and the
     * height moves it fully down.
     */
    var energyScrollOffset = 0f
    /**
     * Last offset applied, so views are touched only when the clamped value changes.
     */
    var lastEnergyScrollOffset = 0f
    override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)


        // The panel moves at half the scroll speed. Example: dy of 40 adds 20 pixels.
        energyScrollOffset += dy / 2f

        if (energyScrollOffset < 0) energyScrollOffset = 0f
        else if (energyScrollOffset > fragment.energyContainerLayout.height) energyScrollOffset = fragment.energyContainerLayout.height.toFloat()
        if (lastEnergyScrollOffset != energyScrollOffset) {
            lastEnergyScrollOffset = energyScrollOffset
            fragment.energyContainerLayout.translationY = energyScrollOffset
            fragment.callback?.setBottomContainerYTranslation(energyScrollOffset)
            fragment.callback?.setBottomContainerHeight(fragment.energyContainerLayout.height)
        }
        if(fragment.hasMore) {
            try {
                val lastPosition = gridLayoutManager.findLastVisibleItemPosition()
                // Only downward scrolls count, and only when the last visible position equals the
                // last adapter index.
                if (dy > 0 && lastPosition == this.recyclerView.adapter.itemCount - 1) {
                    fragment.presenter.loadMore()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
