/*
 * Each helper sets one compound drawable at its intrinsic size on the named side and clears the
 * other three, so calling two of them in a row leaves only the second drawable.
 */
package com.dorteza.android.extentions

import android.graphics.drawable.Drawable
import android.widget.TextView

fun TextView.setDrawableLeft(drawable: Drawable) {
  setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
}

fun TextView.setDrawableTop(drawable: Drawable) {
  setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
}

fun TextView.setDrawableRight(drawable: Drawable) {
  setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
}

fun TextView.setDrawableBottom(drawable: Drawable) {
  setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)
}
