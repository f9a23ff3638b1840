/*
 * Holds a fixed table of nineteen colours, parsed once when the object is first used, and hands
 * out one picked uniformly at random per call.
 */
package utils

import android.graphics.Color
import java.util.Random

/**
 * The 500 shades of the Material Design palette.
 */
object MaterialColorPalette {

    private val colors = intArrayOf(
            Color.parseColor("#F44336"), Color.parseColor("#E91E63"), Color.parseColor("#9C27B0"),
            Color.parseColor("#673AB7"), Color.parseColor("#3F51B5"), Color.parseColor("#2196F3"),
            Color.parseColor("#03A9F4"), Color.parseColor("#00BCD4"), Color.parseColor("#009688"),
            Color.parseColor("#4CAF50"), Color.parseColor("#8BC34A"), Color.parseColor("#CDDC39"),
            Color.parseColor("#FFEB3B"), Color.parseColor("#FFC107"), Color.parseColor("#FF9800"),
            Color.parseColor("#FF5722"), Color.parseColor("#795548"), Color.parseColor("#9E9E9E"),
            Color.parseColor("#607D8B"))

    private val random = Random()

    /**
     * nextInt(size) yields 0 to 18, so every index is valid, and the same colour can come twice in
     * a row.
     */
    fun randomColor(): Int = colors[random.nextInt(colors.size)]
}
