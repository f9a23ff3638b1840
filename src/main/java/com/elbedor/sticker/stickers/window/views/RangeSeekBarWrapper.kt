/*
 * Lets a SeekBar that runs from zero to range stand for values from minProgress to maxProgress.
 * The bar's max is set to the range, and incoming values are shifted down by minProgress and
 * clamped to the bar. Every bar change, whether from the user or from setProgress, is shifted back
 * up before it reaches the listener along with both bounds. The constructor rejects a negative
 * minimum or a minimum above the maximum.
 */
package com.elbedor.sticker.stickers.window.views

import android.util.Log
import android.widget.SeekBar

class RangeSeekBarWrapper(
    val seekBar: SeekBar,
    val minProgress: Int,
    val maxProgress: Int
) {

    val range: Int = maxProgress - minProgress
    private var listener: ProgressListener? = null
    private var progress: Int = 0

    init {
        if (minProgress < 0) {
            throw IllegalArgumentException("min progress < 0!")
        }
        if (minProgress > maxProgress) {
            throw IllegalArgumentException("min progress > max progress!")
        }

        seekBar.max = range
        seekBar.setOnSeekBarChangeListener(OnSeekBarChangeListenerImpl())
    }

    /**
     * With min 10 and max 50 the range is 40, so setProgress(5) becomes -5 and is clamped to 0,
     * while setProgress(30) becomes 20.
     */
    fun setProgress(progress: Int) {
        this.progress = progress
        val progressFormSeekBar = computeInnerProgress(progress).also {
            Log.d("SettingsFreeView -> ", "inner progress: $it")
        }
        // The seek bar itself runs from 0 to range
        val trueProgress: Int = when {
            progressFormSeekBar <= 0 -> 0
            progressFormSeekBar >= range -> range
            else -> progressFormSeekBar
        }
        Log.d("SettingsFreeView -> ", trueProgress.toString())
        seekBar.progress = trueProgress
    }

    /**
     * Returns the bar's own zero-based value, without adding minProgress.
     */
    fun getProgress(): Int = seekBar.progress

    fun setListener(listener: ProgressListener?) {
        this.listener = listener
    }

    private fun computeInnerProgress(progress: Int): Int = progress - minProgress
    private fun computeNestedProgress(progress: Int): Int = minProgress + progress

    interface ProgressListener {
        fun onChange(
            fromUser: Boolean,
            progress: Int,
            minProgress: Int,
            maxProgress: Int
        )
    }

    private inner class OnSeekBarChangeListenerImpl : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // A bar value of 20 with min 10 reaches the listener as 30.
            listener?.onChange(fromUser, computeNestedProgress(progress), minProgress, maxProgress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {

        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {

        }
    }
}
