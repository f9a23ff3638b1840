/*
 * Reads one attribute out of a style resource and returns either the resource id it points to or
 * the drawable loaded from that id. Each function gets a TypedArray holding only the requested
 * attribute from ContextProvider.context, reads index 0 with 0 as the fallback, and recycles the
 * array in a finally block so it is released even when reading throws. The ByInline variants
 * repeat that lookup in their own bodies instead of calling getResourceIdFromStyle.
 */
package com.dorteza.android.utils

import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.support.annotation.AttrRes
import android.support.annotation.StyleRes
import com.dorteza.android.ContextProvider

@Suppress("NOTHING_TO_INLINE")
fun getDrawableFromStyle(@StyleRes style: Int, @AttrRes attr: Int): Drawable {
    return ContextProvider.context.resources.getDrawable(
        getResourceIdFromStyle(style, attr)
    )
}

@Suppress("NOTHING_TO_INLINE")
inline fun getDrawableFromStyle(
    @StyleRes style: Int,
    @AttrRes attr: Int, theme: Resources.Theme
): Drawable {
    return ContextProvider.context.resources.getDrawable(
        getResourceIdFromStyle(style, attr),
        theme
    )
}

inline fun getDrawableFromStyleByInline(@StyleRes style: Int, @AttrRes attr: Int): Drawable {
    val resources = ContextProvider.context.resources
    // Declared nullable outside the try, so the finally block recycles it only if
    // obtainStyledAttributes returned.
    var array: TypedArray? = null
    val id = try {
        array = ContextProvider.context.obtainStyledAttributes(
            style, intArrayOf(attr)
        )
        // The array was built from a single attribute, so its value sits at index 0; the result is
        // 0 when the attribute holds no resource.
        array.getResourceId(0, 0)
    } finally {
        array?.recycle()
    }

    return resources.getDrawable(id)
}

inline fun getDrawableFromStyleByInline(
    @StyleRes style: Int,
    @AttrRes attr: Int,
    theme: Resources.Theme
): Drawable {
    val resources = ContextProvider.context.resources
    var array: TypedArray? = null
    val id = try {
        array = ContextProvider.context.obtainStyledAttributes(
            style, intArrayOf(attr)
        )
        array.getResourceId(0, 0)
    } finally {
        array?.recycle()
    }

    // The theme is handed to getDrawable so that theme attributes inside the drawable resolve
    // against it.
    return resources.getDrawable(id, theme)
}

/**
 * @return **0** if the attribute holds no resource
 */
fun getResourceIdFromStyle(@StyleRes style: Int, @AttrRes attr: Int): Int {
    var array: TypedArray? = null
    try {
        array = ContextProvider.context.obtainStyledAttributes(
            style, intArrayOf(attr)
        )
        return array.getResourceId(0, 0)
    } finally {
        array?.recycle()
    }
}

/**
 * @return **0** if the attribute holds no resource
 */
inline fun getResourceIdFromStyleByInline(@StyleRes style: Int, @AttrRes attr: Int): Int {
    val resId: Int
    var array: TypedArray? = null
    resId = try {
        array = ContextProvider.context.obtainStyledAttributes(
            style, intArrayOf(attr)
        )
        array.getResourceId(0, 0)
    } finally {
        array?.recycle()
    }

    return resId
}
