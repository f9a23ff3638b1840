/*
 * Looks up the title TextView once at construction and sets its text from a CharSequence or a
 * string resource.
 */
package com.prinevo.sociali.base.dialogs

import android.support.annotation.StringRes
import android.text.Spannable
import android.view.ViewGroup
import android.widget.TextView
import com.prinevo.sociali.R

class LoadingViewHolder(view: ViewGroup) : AbsViewHolder(view) {
    val loadingTitleTextView = view.findViewById<TextView>(R.id.loadingTitleTextView)

    fun setTitle(txt: CharSequence?) {
        // Spannable text goes in with the SPANNABLE buffer type so the view keeps it as Spannable;
        // plain or null text uses the text property.
        if (txt is Spannable) {
            loadingTitleTextView.setText(txt, TextView.BufferType.SPANNABLE)
        } else {
            loadingTitleTextView.text = txt
        }
    }

    fun setTitle(@StringRes res: Int) {
        loadingTitleTextView.setText(res)
    }
}
