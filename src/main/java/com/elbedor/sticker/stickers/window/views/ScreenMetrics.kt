/*
 * Derives usable screen dimensions in pixels from a Context. The default display's size is read
 * once into screenPoint on first use. The width and height exposed to callers come from that
 * point, and the height is reduced by the status bar, so later display changes such as rotation
 * are not picked up.
 */
package com.elbedor.sticker.stickers.window.views

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.view.Display
import android.view.WindowManager

class ScreenMetrics(
        val context: Context
) {
    val resources: Resources
        get() = context.resources

    val display: Display
        get() = windowManager.defaultDisplay

    val windowManager: WindowManager by lazy {
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    val screenPoint: Point by lazy {
        val point = Point()
        display.getSize(point)
        point
    }

    val availableWidth: Int by lazy {
        screenPoint.x
    }

    /**
     * Computed once; for example, a 1920 px tall display with a 72 px status bar gives 1848.
     */
    val availableHeight: Int by lazy {
        screenPoint.y - statusBarHeight
    }

    val statusBarHeight: Int by lazy {

        // Height of the system status bar dimension, 0 when it is not defined

        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        result
    }
}
