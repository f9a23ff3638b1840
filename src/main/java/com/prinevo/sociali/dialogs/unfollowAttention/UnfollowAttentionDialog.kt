/*
 * Shows an alert dialog whose content is an empty relative layout filling its parent, then pops
 * its window in. Only one dialog is held at a time: show cancels and dismisses any earlier one
 * before building the next.
 */
package com.prinevo.sociali.dialogs.unfollowAttention

import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.prinevo.sociali.base.activities.BaseActivity

class UnfollowAttentionDialog {
  private var dialog: AlertDialog? = null

  fun cancel() {
    dialog?.cancel()
    dialog?.dismiss()
  }

  fun show(activity: BaseActivity) {
    // Drops any dialog still held so a second show does not stack a new window over the old one.
    cancel()

    dialog = AlertDialog.Builder(activity)
        .setView(createContentView(activity))
        .create()
        .also {
          it.show()
        }
    // Pop the dialog in: scale and fade from zero
    dialog?.window?.decorView?.let { view ->
      view.animation?.cancel()
      // Clearing a running animation first makes the pop-in start from zero rather than
      // mid-flight.
      view.clearAnimation()
      view.scaleX = 0f
      view.scaleY = 0f
      view.alpha = 0f
      view.animate()
          .setDuration(200)
          .alpha(1f)
          .scaleY(1f)
          .scaleX(1f)
          .setInterpolator(DecelerateInterpolator())
          .start()
    }
  }

  private fun createContentView(activity: BaseActivity): View {

    return RelativeLayout(activity).also { layout ->
      layout.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT)
    }
  }
}
