/*
 * Global holder for one Context; init must run before any getter, or lateinit access throws.
 */
package com.dorteza.android

import android.content.Context
import android.content.res.Resources

object ContextProvider {
    lateinit var context: Context ; private set
    val applicationContext: Context get() = context.applicationContext
    val resources: Resources get() = context.resources
    fun init(context: Context) { this.context = context }
}
