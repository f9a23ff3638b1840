package com.dorteza.android.common

import android.support.annotation.LayoutRes
import android.view.View

/**
 * Expands a layout resource into a concrete view hierarchy.
 */
interface ViewInflater {
    /** Inflates the layout identified by [id] and returns its root view. */
    fun inflate(@LayoutRes id: Int): View
}
