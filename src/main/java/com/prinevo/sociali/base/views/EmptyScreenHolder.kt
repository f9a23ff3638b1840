/*
 * RecyclerView holder for an empty-list screen with an icon, a message and an action button. Each
 * child is looked up by id inside rootView on first access and then cached. The message and button
 * get their typeface when they are first looked up, so styling happens once.
 */
package com.prinevo.sociali.base.views

import android.support.annotation.DrawableRes
import android.support.annotation.IdRes
import android.support.annotation.StringRes
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dorteza.android.helpers.TypefaceHelper
import com.prinevo.sociali.R
import com.prinevo.sociali.base.TypefacePaths

class EmptyScreenHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    private val iconImageLazy: Lazy<ImageView> = lazy {
        findView(R.id.iconImageView) as ImageView
    }
    private val messageTextLazy: Lazy<TextView> = lazy {
        (findView(R.id.messageTextView) as TextView).apply {
            TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, this)
        }
    }
    private val actionButtonLazy: Lazy<Button> = lazy {
        val actionButton = findView(R.id.actionButton) as Button
        TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_MEDIUM, actionButton)
        actionButton
    }

    val view: View
        get() = rootView

    private val iconImageView: ImageView
        get() = iconImageLazy.value

    private val messageTextView: TextView
        get() = messageTextLazy.value

    private val actionButton: Button
        get() = actionButtonLazy.value

    /**
     * If the layout has no view with this id, the lookup fails on first access of that child, and
     * the casts in the lazy blocks fail if the view has another type.
     */
    private fun findView(@IdRes i: Int): View {
        return view.findViewById(i)
    }

    fun setMessage(msg: CharSequence) {
        // Spannable input is stored with the SPANNABLE buffer type so the TextView keeps a
        // spannable buffer. Plain text uses the default type.
        if (msg is Spannable) {
            this.messageTextView.setText(msg, TextView.BufferType.SPANNABLE)
        } else {
            this.messageTextView.text = msg
        }
    }

    fun setMessage(@StringRes res: Int) {
        this.messageTextView.setText(res)
    }

    fun setButtonText(txt: CharSequence) {
        // Uses the same Spannable check as setMessage, applied to the button label.
        if (txt is Spannable) {
            this.actionButton.setText(txt, TextView.BufferType.SPANNABLE)
        } else {
            this.actionButton.text = txt
        }
    }

    fun setButtonText(@StringRes res: Int) {
        this.actionButton.setText(res)
    }

    fun setButtonListener(listener: View.OnClickListener) {
        // Both the icon and the button call the same listener, so tapping the icon acts like
        // pressing the button. The listener receives whichever view was tapped.
        iconImageView.setOnClickListener { listener.onClick(it) }
        actionButton.setOnClickListener { listener.onClick(it) }
    }

    fun setIcon(@DrawableRes res: Int) {
        this.iconImageView.setImageResource(res)
    }
}
