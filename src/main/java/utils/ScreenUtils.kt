package utils

import android.content.Context

/**
 * Screen metrics read from the given context's display metrics on every call.
 */
object ScreenUtils {

    fun dp2px(context: Context, dp: Int): Float = dp * context.resources.displayMetrics.density

    fun dp2px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    /**
     * Screen width in dp.
     */
    fun widthDpi(context: Context): Float = with(context.resources.displayMetrics) {
        widthPixels / density
    }

    /**
     * How many whole blocks of the given width in dp fit across the screen; 0 when not even one
     * does.
     */
    fun widthCount(context: Context, dp: Int): Int = (widthDpi(context) / dp).toInt()
}
