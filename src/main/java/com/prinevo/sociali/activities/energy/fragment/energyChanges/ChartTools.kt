/*
 * Turns aggregated energy transactions into chart data: one log-scaled point per entry, a
 * day-and-month label for each, whole-number axis bounds, and a map from plotted point to running
 * total for the tooltip. Entries are sorted by date first; fewer than DAYS_COUNT points are padded
 * at the front, and an empty list gives a flat placeholder week.
 */
package com.prinevo.sociali.activities.energy.fragment.energyChanges

import android.util.SparseArray
import com.prinevo.neutrinosdk.server.workers.energy.data.AggregatedEnergyTransaction
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.ln

class ChartTools(transactions: List<AggregatedEnergyTransaction>,
                 energy: Int) {
  data class PreparedData(val values      : FloatArray,
                          val labels      : Array<String>,
                          val maxValue    : Int,
                          val minValue    : Int,
                          val energyValues: SparseArray<Int>) {
    /**
     * Equality and hash use object identity, so two instances with identical arrays are not equal.
     */
    override fun equals(other: Any?): Boolean = super.equals(other)

    override fun hashCode(): Int = super.hashCode()
  }

  private val transactions = transactions.subList(0, transactions.size).sortedBy { it.date.time }
  /**
   * The given energy plus every inner transaction's energy; it is used only to decide whether the
   * running line starts in the non-negative state.
   */
  private val totalEnergy  = energy + transactions.sumByDouble { it.transactions.sumByDouble { it.energy } }

  companion object {
    const val DAYS_COUNT        = 7

    private val formatter = SimpleDateFormat("MMM", Locale.getDefault())
  }

  /**
   * Each inner energy is truncated to Int before summing, so 2.7 and -1.9 add up to 1.
   */
  fun energyDelta() = transactions.sumBy { it.transactions.sumBy { it.energy.toInt() } }

  fun prepareData(): PreparedData {
    val energyMap: SparseArray<Int> = SparseArray()

    val yAxisData: ArrayList<Float> = ArrayList()
    val xAxisData: ArrayList<String> = ArrayList()

    var maxY = 3
    var minY = 0

    if (transactions.isEmpty()) {

      val calendar = GregorianCalendar().apply {
        timeInMillis = System.currentTimeMillis()
      }
      // With no data, seven points at 2 are labelled today and the six days before; the list is
      // then reversed so the oldest label comes first.
      for (i in 0 until DAYS_COUNT) {
        yAxisData.add(2f)
        xAxisData.add(formatDayLabel(calendar))
        calendar.timeInMillis -= TimeUnit.DAYS.toMillis(1)
      }
      xAxisData.reverse()

    } else {
      var previousEnergyValue = 0.0
      run {
        var firstPositiveOrNegativeEnergySet = totalEnergy >= 0

        val calendar = GregorianCalendar()
        var valuesCount = 0
        transactions.forEach { transaction ->

          // each single transaction contributes the logarithm of its absolute energy
          var day0EnergyWitValue = 0.0
          for (domainTransaction in transaction.transactions) {
            val energy = domainTransaction.energy
            val modifiedEnergy =
              if (energy == 0.0)
                energy
              else
                ln(abs(energy))
            // Energies from -1 to 1 add nothing; for example, 10 and -3 give ln 10 - ln 3 ≈ 2.30 -
            // 1.10 = 1.20.
            if (energy > 1.0)
              day0EnergyWitValue += modifiedEnergy
            else if (energy < -1.0)
              day0EnergyWitValue -= modifiedEnergy
          }

          val newTotalEnergy = previousEnergyValue + day0EnergyWitValue
          // The plotted value keeps accumulating while the sign stays the same, and restarts from
          // this entry's own value when it flips. Starting at 0, an entry of 1.2 plots 1.2; a next
          // entry of -2.0 makes the sum -0.8, so -2.0 is plotted; a further -0.5 accumulates to
          // -2.5.
          when {
            firstPositiveOrNegativeEnergySet -> {
              firstPositiveOrNegativeEnergySet = newTotalEnergy >= 0
              previousEnergyValue =
                if (firstPositiveOrNegativeEnergySet)
                  newTotalEnergy
                else
                  day0EnergyWitValue
            }
            else                             -> {
              firstPositiveOrNegativeEnergySet = newTotalEnergy >= 0
              previousEnergyValue =
                if (firstPositiveOrNegativeEnergySet)
                  day0EnergyWitValue
                else
                  newTotalEnergy
            }
          }

          calendar.timeInMillis = transaction.date.time
          // Keyed by the truncated plotted value, so points that truncate to the same integer
          // overwrite each other's entry.
          energyMap.put(previousEnergyValue.toInt(), newTotalEnergy.toInt())
          yAxisData.add(previousEnergyValue.toFloat())
          xAxisData.add(formatDayLabel(calendar))
          valuesCount++
        }

        // Both bounds start at 0, so the axis range always includes zero.
        var maxVal = 0f
        var minVal = 0f
        yAxisData.forEach {
          if (minVal > it) minVal = it
          if (maxVal < it) maxVal = it
        }
        val average = (minVal + maxVal) / 2
        val addCount = DAYS_COUNT - valuesCount
        if (valuesCount < DAYS_COUNT) {
          for (i in 0 until addCount) {
            yAxisData.add(0, average)
            xAxisData.add(0, "...")
          }
        }
        // Rounds the bounds outward to whole numbers: a max of 2.3 gives 3, and a min of -0.8
        // gives -1.
        maxY = if (maxVal.toInt() < maxVal) maxVal.toInt() + 1 else maxVal.toInt()
        minY = if (minVal.toInt() > minVal) minVal.toInt() - 1 else minVal.toInt()
      }
    }
    return PreparedData(yAxisData.toFloatArray(),
                        xAxisData.toTypedArray(),
                        maxY,
                        minY,
                        energyValues = energyMap)
  }

  private fun formatDayLabel(calendar: GregorianCalendar) =
    calendar[Calendar.DAY_OF_MONTH].toString() + " " + formatter.format(calendar.timeInMillis)

}
