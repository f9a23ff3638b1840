/*
 * A chart tooltip that shows a mapped value instead of the plotted one, using its own copy of the
 * map passed to setAssociatedValues.
 */
package com.prinevo.sociali.activities.energy.fragment.energyChanges

import android.content.Context
import android.graphics.Rect
import android.util.SparseArray
import com.db.chart.view.Tooltip

class CustomTooltip : Tooltip {

  constructor(context: Context?) : super(context)
  constructor(context: Context?, layoutId: Int) : super(context, layoutId)
  constructor(context: Context?, layoutId: Int, valueId: Int) : super(context, layoutId, valueId)

  private val associatedValues = SparseArray<Int>()

  override fun prepare(rect: Rect?, value: Float) {
    // The plotted value is truncated to an Int key, and a point with no entry shows 0.
    val realValue = associatedValues[value.toInt(), 0]
    super.prepare(rect, realValue.toFloat())
  }

  fun setAssociatedValues(values: SparseArray<Int>) {
    associatedValues.clear()
    for (i in 0 until values.size()) associatedValues.put(values.keyAt(i), values.valueAt(i))
  }
}
