/*
 * Runs the screen where the user types a numeric inviter id or skips that step. onCreate wires the
 * views: a text watcher enables the confirm button only while the text parses as a Long, a confirm
 * click passes an id of at least 1 to Callback.specifyInviter, and skip calls
 * Callback.onInviterSkipped. The host drives the rest: startProgress and stopProgress lock and
 * unlock the button around a request, and setErrorMessageError shows or clears the message under
 * the field. onShow replays the entrance animations. The keyboard-hiding callback is set in
 * onCreate and removed in onDestroy.
 */
package com.prinevo.sociali.activities.launch.fragments.inviter

import android.support.design.widget.TextInputLayout
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.TextView

import com.dorteza.android.common.activities.KeyboardActivity
import com.dorteza.android.common.fragmetns.ObservingFragment
import com.prinevo.sociali.R
import com.prinevo.sociali.base.Colors
import utils.extentions.setErrorTextColor

class InviterMainHostedView(override val rootView: View,
                            val callback: Callback) : ObservingFragment.HostedView(), ObservingFragment.HostedViewExtentions, ViewAnimatorItem {

    companion object {
        private const val OUT_ANIM_DURATION = 400L
        /**
         * Milliseconds, used by both the scale-in of the field and button and the fade-in of the
         * skip button.
         */
        private const val IN_ANIM_DURATION = 600L
    }

    private val progressBar: View by findLazy(R.id.progressBarCircular)
    private val textInputLayout: TextInputLayout by findLazy(R.id.textInputLayout)
    private val confirmButton: TextView by findLazy(R.id.confirmButton)
    private val inviterEditText: EditText by findLazy(R.id.inviterEditText)
    private val skipInviterButton: TextView by findLazy(R.id.skipInviterButton)

    override fun onCreate() {

        // The button starts disabled because the field is cleared next, and only later edits reach
        // the watcher.
        confirmButton.isEnabled = false

        inviterEditText.setText("")

        inviterEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // "12" enables the button, while "", "  ", "12a" or a number too large for a Long
            // disables it; "-5" parses, so it enables the button and is then rejected on click.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null) return
                if (s.isEmpty() || s.isBlank()) {
                    confirmButton.isEnabled = false
                    return
                }
                try {
                    s.toString().toLong()
                    confirmButton.isEnabled = true
                } catch (t: Throwable) {
                    confirmButton.isEnabled = false
                    t.printStackTrace()
                }
            }
        })

        confirmButton.setOnClickListener {
            try {
                val inviter = inviterEditText.text.toString().toLong()
                // Zero and negative ids are dropped without feedback, so the callback only ever
                // gets ids of 1 or more.
                if (inviter < 1) return@setOnClickListener
                callback.specifyInviter(inviter)
            } catch (t: Throwable) {
                // Clearing the text fires the watcher with an empty string, which disables the
                // button again.
                inviterEditText.setText("")
                t.printStackTrace()
            }
        }

        skipInviterButton.setAllCaps(true)
        skipInviterButton.setOnClickListener { callback.onInviterSkipped() }

        // Touches on the activity hide the soft keyboard while this view exists; onDestroy undoes
        // this.
        activity.setTouchKeyboardCallback(HideKeyboardCallback)

        progressBar.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the callback installed in onCreate.
        activity.setTouchKeyboardCallback(null)
    }

    override fun onShow() {
        textInputLayout.inAnimate()
        confirmButton.inAnimate()

        // Resetting to transparent makes the fade start from nothing on every show, not just the
        // first.
        skipInviterButton.alpha = 0.0f

        skipInviterButton.animate()
                .setInterpolator(DecelerateInterpolator())
                .setDuration(InviterMainHostedView.IN_ANIM_DURATION)
                .alpha(1.0f)
                .start()
    }

    /**
     * Null hides the error and collapses its space; any other text enables the error area in the
     * accent color.
     */
    fun setErrorMessageError(msg: CharSequence?) {
        if (msg == null) {
            textInputLayout.error = null
            textInputLayout.isErrorEnabled = false
        } else {
            textInputLayout.setErrorTextColor(Colors.accent)
            textInputLayout.isErrorEnabled = true
            textInputLayout.error = msg
            textInputLayout.setErrorTextColor(Colors.accent)
        }
    }

    /**
     * Each call restarts from 30% size and fully transparent, then grows and fades in to full over
     * 600 ms.
     */
    private fun View.inAnimate() {
        alpha = 0.0f
        scaleY = 0.3f
        scaleX = 0.3f

        animate()
                .setDuration(InviterMainHostedView.IN_ANIM_DURATION)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .alpha(1.0f)
                .setInterpolator(DecelerateInterpolator())
                .start()
    }

    private fun View.outAnimate() =
            animate()
                    .scaleX(0.3f)
                    .scaleY(0.3f)
                    .alpha(1.0f)
                    .setInterpolator(AccelerateInterpolator())
                    .start()

    /**
     * Blanks the label and disables the button so it can't be clicked again while a request runs.
     */
    fun startProgress() {
        progressBar.visibility = View.VISIBLE
        confirmButton.setText("")
        confirmButton.isEnabled = false
    }

    fun stopProgress() {
        progressBar.visibility = View.GONE
        // Restores the label and enables the button whatever the field holds.
        confirmButton.setText(R.string.confirm)
        confirmButton.isEnabled = true
    }

    override fun onGone() {
        textInputLayout.clearAnimation()
        confirmButton.clearAnimation()
        skipInviterButton.clearAnimation()
    }

    /**
     * Implemented by the host, which receives the parsed id or the skip event.
     */
    interface Callback {

        fun specifyInviter(id: Long)

        fun onInviterSkipped()

    }

    private object HideKeyboardCallback : KeyboardActivity.TouchKeyboardCallback {
        /**
         * Always asks the activity to hide the keyboard.
         */
        override fun isShouldHideKeyboard(): Boolean = true
    }

}
