/*
 * Looks up one TextView and one Button once at construction and sets their text from either
 * CharSequences or string resources. Spannable text is passed with the SPANNABLE buffer type so
 * the view keeps it as Spannable, while plain or null text goes through the text property. The
 * button's click handler is set directly, and null clears it.
 */
package com.prinevo.sociali.base.dialogs

import android.support.annotation.StringRes
import android.text.Spannable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.prinevo.sociali.R

class MessageViewHolder(view: ViewGroup) : AbsViewHolder(view) {
    val messageTextView = view.findViewById<TextView>(R.id.messageTextView)
    val messageButton = view.findViewById<Button>(R.id.messageButton)

    fun setMessage(txt: CharSequence?) {
        if (txt is Spannable) {
            messageTextView.setText(txt, TextView.BufferType.SPANNABLE)
        } else {
            messageTextView.text = txt
        }
    }

    fun setMessage(@StringRes res: Int) {
        messageTextView.setText(res)
    }

    fun setButtonText(txt: CharSequence?) {
        if (txt is Spannable) {
            messageButton.setText(txt, TextView.BufferType.SPANNABLE)
        } else {
            messageButton.text = txt
        }
    }

    fun setButtonText(@StringRes res: Int) {
        messageButton.setText(res)
    }

    fun setButtonClickListener(listener: View.OnClickListener?) = messageButton.setOnClickListener(listener)
}
