package com.dorteza.android.helpers

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.graphics.drawable.VectorDrawableCompat
import com.dorteza.android.ContextProvider
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * Caches VectorDrawableCompat instances per resource id and theme. Every caller asking for the
 * same pair gets the same instance, so changes to tint, bounds or alpha are shared.
 */
object VectorDrawableCompatHelper {

    /**
     * Keys hold their theme strongly, even when the value is weak, until clearCache runs.
     */
    private val cache = HashMap<CacheKey, CacheValue>()
    private val resources: Resources
        get() = ContextProvider.resources
    private val context: Context
        get() = ContextProvider.context

    /**
     * @param id The resource identifier of the drawable.
     * @param useCache keep the new drawable in the cache by a strong reference, else by a [WeakReference]
     */
    @JvmOverloads
    fun get(@DrawableRes id: Int, useCache: Boolean = true) = get(
        id,
        context.theme,
        useCache
    )

    /**
     * @param id The resource identifier of the drawable.
     * @param activity The current activity.
     * @param useCache keep the new drawable in the cache by a strong reference, else by a [WeakReference]
     */
    @JvmOverloads
    fun get(@DrawableRes id: Int, activity: Activity, useCache: Boolean = true) = get(
        id,
        activity.theme,
        useCache
    )

    /**
     * @param id The resource identifier of the drawable.
     * @param fragment The current fragment.
     * @param useCache keep the new drawable in the cache by a strong reference, else by a [WeakReference]
     */
    @JvmOverloads
    fun get(
        @DrawableRes id: Int,
        fragment: Fragment,
        useCache: Boolean  = true
    ) = get(
        id,
        fragment.activity.theme,
        useCache
    )

    /**
     * @param id The resource identifier of the drawable.
     * @param fragment The current support fragment.
     * @param useCache keep the new drawable in the cache by a strong reference, else by a [WeakReference]
     */
    @JvmOverloads
    fun get(
        @DrawableRes id: Int,
        fragment: android.support.v4.app.Fragment,
        useCache: Boolean = true
    ) = get(
        id,
        fragment.activity!!.theme,
        useCache
    )

    /**
     * @param id The resource identifier of the drawable.
     * @param theme Current theme.
     * @param useCache keep the new drawable in the cache by a strong reference, else by a [WeakReference]
     */
    @JvmOverloads
    fun get(
        @DrawableRes id: Int,
        theme: Resources.Theme,
        useCache: Boolean = true
    ): Drawable {
        val k = CacheKey(id, theme)

        // A weak entry whose drawable was collected is not returned. It falls through, and the
        // drawable is recreated and replaces the stale entry.
        if (cache.containsKey(k)) {
            val l = cache[k]
            l?.drawable?.let {
                return it
            }
        }

        // create returns null when the id cannot be inflated as a vector; that case is turned into
        // an exception.
        val d =
            VectorDrawableCompat.create(
                resources, id, theme
            ) ?: throw RuntimeException("Drawable not found!")

        // Only a miss stores a value. The call that creates the drawable decides strong or weak,
        // and later hits never change it.
        if (useCache) {
            cache[CacheKey(id, theme)] = StrongValue.create(d)
        } else {
            cache[CacheKey(id, theme)] = WeakValue.create(d)
        }

        return d

    }

    /**
     * Drops strong and weak entries alike. Drawables already handed out stay usable but are no
     * longer shared.
     */
    fun clearCache() {
        cache.clear()
    }

    /**
     * Matches by id and by Theme.equals, so a drawable is reused only under an equal theme.
     */
    private class CacheKey(
        private val drawableId: Int,
        private val theme: Resources.Theme
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CacheKey) return false
            if (drawableId != other.drawableId) return false
            if (theme != other.theme) return false
            return true
        }

        override fun hashCode(): Int {
            // For example, id 5 with a theme hash of 100 gives 255. Overflow just wraps.
            return drawableId * 31 + theme.hashCode()
        }

        override fun toString(): String {
            return "Key(id=$drawableId, theme=$theme)"
        }
    }

    private interface CacheValue {
        val drawable: Drawable?
    }

    /**
     * drawable becomes null once nothing else holds the drawable and a GC has run.
     */
    private data class WeakValue private constructor(private val reference: WeakReference<Drawable>) : CacheValue {
        override val drawable: Drawable?
            get() = reference.get()


        companion object {
            fun create(drawable: Drawable) = WeakValue(WeakReference(drawable))
        }
    }

    private data class StrongValue private constructor(override val drawable: Drawable) : CacheValue {

        companion object {
            fun create(drawable: Drawable) = StrongValue(drawable)
        }
    }
}
