/*
 * Shortcuts for a RecyclerView.ViewHolder that look up child views and string resources through
 * its itemView and that view's Context.
 */
package utils.extentions

import android.content.Context
import android.support.annotation.IdRes
import android.support.annotation.StringRes
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * T is reified, so a missing id (null) or a view of another type throws right at this cast.
 */
inline fun <reified T : View> RecyclerView.ViewHolder.find(@IdRes id: Int): T {
    return itemView.findViewById(id) as T
}

fun <T : View> RecyclerView.ViewHolder.findLazy(@IdRes id: Int): Lazy<T> {
    // The lookup runs on first access and is then cached; the cast is unchecked here, so a wrong
    // type fails where the value is used.
    return lazy { itemView.findViewById(id) as T }
}

fun RecyclerView.ViewHolder.getString(@StringRes id: Int): String {
    return itemView.context.getString(id)
}

fun RecyclerView.ViewHolder.getString(@StringRes id: Int, vararg replacement: String): String {
    return ExtentionsJavaUtils.getString(context(), id, *replacement)
}

fun RecyclerView.ViewHolder.context(): Context {
    return itemView.context
}
