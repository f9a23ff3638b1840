/*
 * Stub view styled entirely in init: it sets the lemur image and formats the message and action
 * button. Sizes are dp values scaled by screen density, so a density of 2.0 gives 12px light
 * padding, 32px large padding and a 600px maximum width.
 */
package com.prinevo.sociali.base.views

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.dorteza.android.ContextProvider
import com.dorteza.android.helpers.TypefaceHelper
import com.dorteza.android.views.DefaultStubView
import com.prinevo.sociali.R
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.base.TypefacePaths
import utils.AttrsUtils

class LemurStub(context: Context) : DefaultStubView(context) {

    init {
        iconImageView.setImageResource(R.mipmap.lemur_200dp)

        val displayMetrics = ContextProvider.context.resources.displayMetrics
        // Each value is converted from dp to pixels and truncated by toInt. For example, density
        // 1.5 gives 9, 24 and 450.
        val litePadding = (6 * displayMetrics.density).toInt()
        val bigPadding = (16 * displayMetrics.density).toInt()
        val maxWidth = (300 * displayMetrics.density).toInt()

        messageTextView.textSize = 14f
        messageTextView.maxWidth = maxWidth
        messageTextView.gravity = Gravity.CENTER
        messageTextView.setPadding(bigPadding, bigPadding, bigPadding, bigPadding)
        messageTextView.setTextColor(Colors.primaryDark)
        messageTextView.typeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_REGULAR)

        actionButton.typeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_MEDIUM)
        actionButton.maxWidth = maxWidth
        // Edits the button's existing layout params in place so the button wraps its text.
        actionButton.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        actionButton.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        actionButton.setPadding(bigPadding, litePadding, bigPadding, litePadding)
        actionButton.setTextColor(Colors.accent)
        // The background is the resource id AttrsUtils returns for selectableItemBackground under
        // the light AppCompat overlay style.
        actionButton.setBackgroundResource(AttrsUtils.getResourceId(context, R.style.ThemeOverlay_AppCompat_Light, R.attr.selectableItemBackground))
    }

}
