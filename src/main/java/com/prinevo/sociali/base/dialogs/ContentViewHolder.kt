/*
 * Replaces the wrapped container's content: existing children are removed, then the given view is
 * added; null leaves it empty.
 */
package com.prinevo.sociali.base.dialogs

import android.view.View
import android.view.ViewGroup

class ContentViewHolder(view: ViewGroup) : AbsViewHolder(view) {
    fun setContentView(contentView: View?) {
        view.removeAllViews()
        if (contentView != null) {
            view.addView(contentView)
        }
    }
}
