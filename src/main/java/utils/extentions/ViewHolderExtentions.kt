/*
 * Small view helpers: choosing a ViewAnimator child by id or view, inflating without a parent,
 * setting HTML or plain text on a TextView, and looking up views under the rootView of any
 * ViewHolderExtentions implementer.
 */
package utils.extentions

import android.support.annotation.IdRes
import android.support.annotation.LayoutRes
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.ViewAnimator

interface ViewHolderExtentions {
    val rootView: View
}

/**
 * If the id is not a direct child of the animator, indexOfChild gives -1, which ViewAnimator wraps
 * round to the last child.
 */
fun ViewAnimator.setDisplayedChildById(@IdRes id: Int) = setDisplayedChild(indexOfChild(findViewById(id)))

fun ViewAnimator.setDisplayedChild(view: View) = setDisplayedChild(indexOfChild(view))

val ViewAnimator.displayedChildView: View
    get() = getChildAt(displayedChild)

/**
 * With a null root, the layout's own layout_ attributes are not applied and the view is returned
 * unattached.
 */
fun LayoutInflater.inflate(@LayoutRes layout: Int) = inflate(layout, null)

fun TextView.setHtmlText (t: String?): Unit {
    if (t == null) {
        // Null clears the text rather than showing "null".
        text = ""
    } else {
        val spanned = Html.fromHtml(t)
        setText(spanned, TextView.BufferType.SPANNABLE)
    }
}

fun TextView.setSpannableText(t: Spanned) = setText(t, TextView.BufferType.SPANNABLE)

fun TextView.setLikeText(obj: Any) = setText(obj.toString())

@Suppress("UNCHECKED_CAST")
fun <T> ViewHolderExtentions.findLazy(@IdRes id: Int): Lazy<T> = lazy { rootView.findViewById<View>(id) as T }

@Suppress("UNCHECKED_CAST")
fun <T> ViewHolderExtentions.find(@IdRes id: Int): T = rootView.findViewById<View>(id) as T
