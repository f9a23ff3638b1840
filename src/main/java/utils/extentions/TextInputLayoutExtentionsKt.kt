/*
 * Recolours a TextInputLayout's error text by reading its private mErrorView field by reflection;
 * a missing field or a null view throws inside the try, is printed, and leaves the layout
 * unchanged.
 */
package utils.extentions

import android.support.annotation.ColorInt
import android.support.design.widget.TextInputLayout
import android.widget.TextView

fun TextInputLayout.setErrorTextColor(@ColorInt color: Int) {
    try {
        val f = TextInputLayout::class.java.getDeclaredField("mErrorView")
        f.isAccessible = true
        val mErrorView = f.get(this@setErrorTextColor) as TextView
        mErrorView.setTextColor(color)
        mErrorView.requestLayout()
        invalidate()
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
}
