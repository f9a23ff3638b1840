/*
 * Touch listener returning true, so the view consumes every touch event.
 */
package utils

import android.view.MotionEvent
import android.view.View

internal object TouchBlockListener : View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent) = true
}
