/*
 * Builds and shows a non-cancelable alert dialog around an inflated progress layout. A Builder
 * collects title and message text, typefaces, colors and sizes. In build() it runs a
 * caller-supplied configuration lambda on itself, inflates the layout, applies those settings and
 * hands the view to a ProgressDialog. show() creates and displays the dialog, and cancel() closes
 * it and drops the reference, so show() can run again with the same view.
 */
package com.dorteza.android.views.dialogs

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.support.v7.app.AlertDialog
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.elbedor.dorteza.R

class ProgressDialog private constructor(
    val context: Context,
    val theme: Int,
    val view: View
    ) {

    private var dialog: AlertDialog? = null

    fun show() {
        (view.parent as? ViewGroup)?.removeView(view)
        dialog = (
                if (theme == -1)
                    AlertDialog.Builder(context)
                else
                    AlertDialog.Builder(context, theme)
                )
                .setCancelable(false)
                .setView(view)
                .show()
    }

    fun cancel() {
        // Both calls are null-safe, so calling cancel() before show() or twice does nothing.
        dialog?.cancel()
        dialog?.dismiss()
        dialog = null
    }

    /**
     * The transformer is a receiver lambda run on each build(), for example { title = "Saving";
     * setMessage("Please wait") }.
     */
    class Builder @JvmOverloads constructor(
        val context: Context,
        val transformer: Builder.() -> Unit,
        val theme: Int = -1
        ) {

        var title: String? = null
        private var message: String? = null

        var titleTypeface: Typeface? = null

        private var messageTypeface: Typeface? = null

        // null means "not set" for colors, -1 for sizes
        var titleTextColor: Int? = null

        private var messageTextColor: Int? = null

        var titleTextSize: Float = -1f

        private var messageTextSize: Float = -1f

        fun setMessage(message: String?) { this.message = message }

        fun setMessageTypeface(typeface: Typeface?) { messageTypeface = typeface }

        fun setMessageTextColor(color: Int) { messageTextColor = color }

        fun setMessageTextSize(size: Float) { messageTextSize = size }

        fun build(): ProgressDialog {
            // Runs first so that the values it sets are read by the steps below.
            this.transformer()

            val view =
                    if (theme != -1)
                        // An explicit theme wraps the context; otherwise an Activity's own
                        // inflater or the system inflater service is used.
                        View.inflate(ContextThemeWrapper(context, theme), R.layout.dlg_progress, null)
                    else if (context is Activity)
                        context.layoutInflater.inflate(R.layout.dlg_progress, null)
                    else
                        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                                .inflate(R.layout.dlg_progress, null)


            // Local copies of the mutable properties allow smart casts in the checks below.
            val titleText = title
            val messageText = message
            val titleTypeface = titleTypeface
            val messageTypeface = messageTypeface

            val messageTextView: TextView
            val titleTextView: TextView

            // The message is required: without it build() throws before any view lookup.
            if (messageText == null)
                throw NullPointerException("message null!")
            else {
                titleTextView = view.findViewById(R.id.titleTextView) as TextView
                messageTextView = view.findViewById(R.id.messageTextView) as TextView
            }

            if (titleText == null)
                // A null title hides the title view.
                titleTextView.visibility = View.GONE
            else {
                titleTextView.visibility = View.VISIBLE
                titleTextView.text = titleText
                if (titleTypeface != null)
                    titleTextView.typeface = titleTypeface
                titleTextColor?.let { titleTextView.setTextColor(it) }
                // Only positive sizes apply, so the default -1 or a 0 keeps the layout's size.
                if (titleTextSize > 0)
                    titleTextView.textSize = titleTextSize

            }

            messageTextView.text = messageText
            if (messageTypeface != null)
                messageTextView.typeface = messageTypeface
            messageTextColor?.let { messageTextView.setTextColor(it) }
            if (messageTextSize > 0)
                messageTextView.textSize = messageTextSize

            return ProgressDialog(context, theme, view)
        }
    }
}
