package com.dorteza.android.common

import android.content.Context
import android.content.res.Resources

/**
 * Provides Android-specific context information and view inflation capabilities.
 */
interface ViewContext {

    /** Returns the context that should be treated as the view host. */
    val context: Context

    /** Returns the inflater used to create views. */
    val viewInflater: ViewInflater

    /** Returns the current theme. */
    val theme: Resources.Theme
}
