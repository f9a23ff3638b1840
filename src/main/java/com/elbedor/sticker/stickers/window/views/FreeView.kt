/*
 * Shows a view as a floating window through WindowManager and resizes, fades and moves it. Size,
 * alpha and position all live in one lazily built LayoutParams. Each setter writes to it and then
 * pushes it to the window manager, so the setters expect the view to have been added by show
 * already. show and gone are guarded by isShowed, so repeated calls add or remove the view only
 * once.
 */
package com.elbedor.sticker.stickers.window.views

import android.content.Context
import android.graphics.PixelFormat
import android.view.View
import android.view.WindowManager

class FreeView(
    val view: View,
    val initialWidth: Int,
    val initialHeight: Int,
    val initAlpha: Float
) {
    val context: Context
        get() = view.context

    val windowManager: WindowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    val layoutParams: WindowManager.LayoutParams by lazy {
        WindowManager.LayoutParams(
            initialWidth, initialHeight,
            WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
    }

    init {
        // Setting alpha here makes the lazy params get built during construction, before the view
        // is shown.
        layoutParams.alpha = initAlpha
    }

    var width: Int
        get() = layoutParams.width
        set(value) {
            layoutParams.width = value
            update()
        }

    var height: Int
        get() = layoutParams.height
        set(value) {
            layoutParams.height = value
            update()
        }

    var alpha: Float
        get() = layoutParams.alpha
        set(value) {
            layoutParams.alpha = value
            update()
        }

    var isShowed: Boolean = false
        private set

    fun show() {
        if (!isShowed) {
            isShowed = true
            windowManager.addView(view, layoutParams)
        }
    }

    fun gone() {
        if (isShowed) {
            isShowed = false
            windowManager.removeViewImmediate(view)
        }
    }

    fun setPosition(x: Int, y: Int) {
        layoutParams.x = x
        layoutParams.y = y
        update()
    }

    private fun update() {
        windowManager.updateViewLayout(view, layoutParams)
    }
}
