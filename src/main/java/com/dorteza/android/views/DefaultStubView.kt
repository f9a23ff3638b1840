/*
 * Builds a vertical layout that stacks an icon, a message text and an action button in that order,
 * all centred, for use as a stub or placeholder screen.
 */
package com.dorteza.android.views

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

open class DefaultStubView(context: Context) : LinearLayout(context) {
    var iconImageView: ImageView
    val messageTextView: TextView
    var actionButton: Button

    init {
        iconImageView = (ImageView(context))
        messageTextView = (TextView(context))
        actionButton = (Button(context))
        orientation = LinearLayout.VERTICAL
        // These are FrameLayout params with centre gravity, so the view centres itself inside a
        // FrameLayout parent; a parent that assigns its own params replaces them.
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        setLayoutParams(layoutParams)
        // Centres the three children inside this layout's bounds, separately from where the layout
        // itself sits.
        gravity = Gravity.CENTER
        addView(iconImageView)
        addView(messageTextView)
        addView(actionButton)
    }
}
