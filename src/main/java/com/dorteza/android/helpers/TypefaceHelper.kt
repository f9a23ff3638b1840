/*
 * Loads typefaces from the app's assets through ContextProvider's context, caches them by asset
 * path, and applies them to views. applyTypeface resolves the typeface once, then walks each
 * non-null view recursively and sets it on every TextView it finds. A path that fails to load
 * leaves the views unchanged.
 */
package com.dorteza.android.helpers

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorteza.android.DortezaConfig
import com.dorteza.android.ContextProvider

object TypefaceHelper {

  private val tag = "TypefaceHelper"

  private val context: Context
    get() {
      return ContextProvider.context
    }

  /**
   * Only typefaces that were created are stored, so a path that failed is tried again on the next
   * call.
   */
  private val typefaces = HashMap<String, Typeface>() //cache

  fun applyTypeface(path: String, vararg views: View?) {
    val typeface = getTypeface(path)

    if (typeface != null) {
      for (view in views.filterNotNull()) {
        applyToView(typeface, view)
      }
    }
  }

  private fun applyToView(typeface: Typeface, view: View) {
    // A TextView's children are not visited, and views that are neither a TextView nor a ViewGroup
    // are skipped.
    when(view) {
      is TextView -> view.typeface = typeface

      is ViewGroup -> {
        for (i in 0 until view.childCount) {
          applyToView(typeface, view.getChildAt(i))
        }
      }
    }
  }

  fun getTypeface(path: String): Typeface? {
    try {
      val typeface: Typeface?

      if (!typefaces.containsKey(path)) {
        typeface = createTypeface(path)
        if (typeface != null) {
          typefaces[path] = typeface
        }
      } else typeface = typefaces[path]

      return typeface
    } catch (e: Throwable) {
      if (DortezaConfig.logsEnabled) Log.e(tag, "", e)
    }

    return null
  }

  private fun createTypeface(path: String): Typeface? {
    return Typeface.createFromAsset(context.assets, path)
  }
}
