/*
 * Wraps a status panel made of a message, a progress bar and an action button, so a screen can
 * show loading, error and retry states in one place. The click listener passed in is attached to
 * the button once, at construction. Callers switch progress and button visibility and set the
 * message separately, and use id() to find the panel's container.
 */
package com.prinevo.sociali.activities.purchases.fragments

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.prinevo.sociali.R

import utils.extentions.ViewHolderExtentions
import utils.extentions.findLazy

class ActionLayoutHolder(override val rootView: View, listener: View.OnClickListener) : ViewHolderExtentions {
    private val layout: LinearLayout by findLazy(R.id.actionLinearLayout)
    private val messageView: TextView = rootView.findViewById(R.id.message)
    private val actionButton: Button = rootView.findViewById(R.id.actionButton)
    private val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)

    init {
        actionButton.setOnClickListener(listener)
    }

    /**
     * Returns the id of the container layout, not of the button, so a parent can find this panel
     * among its siblings.
     */
    fun id() = layout.id

    fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        // GONE rather than INVISIBLE, so the hidden progress bar takes no space in the layout.
        progressBar.visibility = View.GONE
    }

    fun showButton() {
        actionButton.visibility = View.VISIBLE
    }

    fun hideButton() {
        actionButton.visibility = View.GONE
    }

    fun setMessage(res: Int) {
        messageView.setText(res)
    }

    fun setMessage(msg: CharSequence) {
        // Stores the text as a spannable buffer, so styling spans in msg, such as a colour span,
        // stay on the text.
        messageView.setText(msg, TextView.BufferType.SPANNABLE)
    }

    fun setButtonText(res: Int) {
        actionButton.setText(res)
    }

    fun setButtonText(text: CharSequence) {
        actionButton.text = text
    }

    fun onDestroy() {

    }
}
