/*
 * Resolves a color resource to its integer value using the context returned by App.get().
 */
package com.prinevo.sociali.base

import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import com.prinevo.sociali.application.App

object ContextHelper {

    fun color(@ColorRes res: Int): Int {
        return ContextCompat.getColor(App.get(), res)
    }
}
