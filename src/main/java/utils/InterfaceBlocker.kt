/*
 * Blocks user input on an activity for a given time by placing a full-size overlay that eats
 * clicks and touches over the content frame, then removing it later through the main looper. The
 * overlay is built once on first use and reused for every block. block first clears any current
 * overlay and pending removal, then adds the overlay and schedules its removal. interrupt removes
 * it at once and cancels the scheduled removal.
 */
package utils

import android.os.Handler
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.widget.FrameLayout

import kotlin.Lazy

class InterfaceBlocker(val activity: AppCompatActivity) {

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    private val contentLayout = getRootLayout(activity)

    private val blockViewLazy: Lazy<FrameLayout>

    init {
        blockViewLazy = lazy {
            FrameLayout(activity).apply {
                setOnClickListener(ClickBlockListener)
                setOnTouchListener(TouchBlockListener)
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            }
        }
    }

    private val unblockTask = Runnable {
        this.contentLayout.removeView(getBlockView())
    }

    /**
     * method to blocking interface for [duration] milliseconds
     */
    fun block(duration: Long) {
        // Removing first keeps the single overlay from being added while it still has a parent.
        unblockTask.run()
        mainHandler.removeCallbacks(unblockTask)
        this.contentLayout.addView(getBlockView())
        mainHandler.postDelayed(unblockTask, duration)
    }

    fun interrupt() {
        unblockTask.run()
        mainHandler.removeCallbacks(unblockTask)
    }


    fun getRootLayout(activity: AppCompatActivity): FrameLayout =
        activity.window.decorView.findViewById(android.R.id.content) as FrameLayout

    private fun getBlockView(): FrameLayout {
        return blockViewLazy.value
    }

}
