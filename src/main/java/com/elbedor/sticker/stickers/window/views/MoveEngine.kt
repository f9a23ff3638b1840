/*
 * Turns touch drags into a new window position that keeps the view on screen. On ACTION_DOWN it
 * stores the callback's current position and the raw touch point. Each ACTION_MOVE adds the
 * finger's travel since then to that start position, clamps each axis to plus or minus maxX or
 * maxY, and passes the result to changePosition. Screen and view sizes are read from the callback
 * on every move, so a resize takes effect mid-drag.
 */
package com.elbedor.sticker.stickers.window.views

import android.view.MotionEvent
import android.view.View

class MoveEngine(
    val callback: Callback
) : View.OnTouchListener {
    private var initialX: Float = 0F
    private var initialY: Float = 0F
    private var initialTouchX: Float = 0F
    private var initialTouchY: Float = 0F

    private val screenWidth: Int
        get() = callback.getScreenWidth()
    private val screenHeight: Int
        get() = callback.getScreenHeight()
    private val viewWidth: Int
        get() = callback.getViewWidth()
    private val viewHeight: Int
        get() = callback.getViewHeight()

    // Position is measured from the screen centre, so the view may move half the free space each way
    private val maxX: Float
        get() = (screenWidth - viewWidth) / 2F
    private val maxY: Float
        get() = (screenHeight - viewHeight) / 2F

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                initialX = callback.getX().toFloat()
                initialY = callback.getY().toFloat()
                initialTouchX = event.rawX
                initialTouchY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                // For example, a start x of 100 and a touch moving from rawX 500 to 560 give newX
                // 160. With a 1080 wide screen and a 400 wide view, maxX is 340, so 160 passes
                // unchanged while 400 would be cut to 340.
                val newX = initialX + (event.rawX - initialTouchX)
                val newY = initialY + (event.rawY - initialTouchY)

                callback.changePosition(
                    when {
                        newX > maxX -> maxX
                        newX < -maxX -> -maxX
                        else -> newX
                    }.toInt(),
                    when {
                        newY > maxY -> maxY
                        newY < -maxY -> -maxY
                        else -> newY
                    }.toInt()
                )
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }

    interface Callback {

        fun changePosition(x: Int, y: Int)

        fun getX(): Int
        fun getY(): Int

        fun getScreenWidth(): Int
        fun getScreenHeight(): Int

        fun getViewWidth(): Int
        fun getViewHeight(): Int
    }
}
