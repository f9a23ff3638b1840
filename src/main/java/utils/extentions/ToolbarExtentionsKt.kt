/*
 * Reads a Toolbar's private title and subtitle TextViews by reflection. Each getter first sets a
 * non-empty placeholder text so the Toolbar has created that view, reads the field, then restores
 * the original text. Failure prints a stack trace and gives null.
 */
package utils.extentions

import android.support.v7.widget.Toolbar
import android.widget.TextView
import java.lang.reflect.Field

val Toolbar.titleTextView: TextView?
    get() {
        val defaultTitle = title
        title = "title"
        try {
            val f: Field = javaClass.getDeclaredField("mTitleTextView")
            f.isAccessible = true
            val v = f.get(this@titleTextView)
            // The original title is put back on every path: here before returning, and again at
            // the end when the field is missing or not a TextView.
            title = defaultTitle
            if (v is TextView) return v
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        title = defaultTitle
        return null
    }

val Toolbar.subtitleTextView: TextView?
    get() {
        val defaultSubtitle = subtitle
        subtitle = "subtitle"
        try {
            val f: Field = javaClass.getDeclaredField("mSubtitleTextView")
            f.isAccessible = true
            val v = f.get(this@subtitleTextView)
            if (v is TextView) return v
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            // finally restores the subtitle on return, on throw and on fall-through alike.
            subtitle = defaultSubtitle
        }
        return null
    }
