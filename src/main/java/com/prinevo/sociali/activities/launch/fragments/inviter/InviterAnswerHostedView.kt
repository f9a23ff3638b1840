/*
 * Shows a yes/no question screen whose message, two buttons and logo animate in when shown and
 * animate out after a positive answer. onShow sets each view to a shrunken, faded or offset start
 * state and animates it back to normal. A positive click disables both buttons, plays the hide
 * animation and calls back after its duration, unless onDestroy has set the destroyed flag first.
 * A negative click calls back at once with no animation.
 */
package com.prinevo.sociali.activities.launch.fragments.inviter

import android.view.View
import android.view.animation.AnticipateInterpolator
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import com.dorteza.android.common.fragmetns.ObservingFragment
import com.prinevo.sociali.R
import utils.UIThread

class InviterAnswerHostedView(override val rootView: View,
                              val callback: Callback) : ObservingFragment.HostedView(), ObservingFragment.HostedViewExtentions, ViewAnimatorItem {

	private val positiveButtonWrapper by findLazy<View>(R.id.positiveButtonWrapper)
	private val negativeButtonWrapper by findLazy<View>(R.id.negativeButtonWrapper)
	private val positiveButton by findLazy<Button>(R.id.positiveButton)
	private val negativeButton by findLazy<Button>(R.id.negativeButton)
	private val messageLayout by findLazy<View>(R.id.messageLayout)
	private val logoImageView by findLazy<ImageView>(R.id.logoImageView)
	/**
	 * Set by onDestroy and checked by the delayed positive callback, so a view destroyed during
	 * the hide animation never reports; onCreate clears it again.
	 */
	private var destroyed = false

	override fun onGone() {
	}

	override fun onShow() {
		// The message starts 150 px above its place at 0.2 alpha, then slides down to 0 and fades
		// to full opacity.
		messageLayout.alpha = 0.2f
		messageLayout.translationY = -150f
		messageLayout.animate().setInterpolator(DecelerateInterpolator()).setDuration(showDuration).translationY(0f).alpha(1f).start()

		positiveButtonWrapper.apply {
			scaleX = 0.1f
			scaleY = 0.1f
			alpha = 0.1f
			translationY = 20f
		}.animate().setDuration(showDuration).setInterpolator(DecelerateInterpolator()).scaleX(1f).scaleY(1f).alpha(1f).translationY(0f).start()

		negativeButtonWrapper.apply {
			scaleX = 0.1f
			scaleY = 0.1f
			alpha = 0.1f
			translationY = 20f
		}.animate().setDuration(showDuration).setInterpolator(DecelerateInterpolator()).scaleX(1f).scaleY(1f).alpha(1f).translationY(0f).start()

		// With the bounce interpolator the logo bounces as it settles at full size;
		// translationX(0f) also resets any horizontal offset.
		logoImageView.apply {
			alpha = 0.1f
			translationY = -50f
			scaleX = 0.5f
			scaleY = 0.5f
		}.animate().setDuration(showDuration).setInterpolator(BounceInterpolator()).alpha(1f).scaleX(1f).scaleY(1f).translationY(0f).translationX(0f).start()
	}

	override fun onCreate() {
		super.onCreate()
		destroyed = false

		positiveButton.setOnClickListener {
			startOutAnimation()

			// Notify the callback once the hide animation has finished
			UIThread.postDelayed(hideDuration) {
				if (!destroyed) callback.onHasInviter()
			}
		}

		negativeButton.setOnClickListener {
			// This path reports at once, without the out animation.
			callback.onHasNotInviter()
		}
	}

	private fun startOutAnimation() {
		// Disabling both buttons first stops a second tap from restarting the animation or posting
		// another delayed callback.
		positiveButton.isEnabled = false
		negativeButton.isEnabled = false
		messageLayout.animate().setInterpolator(DecelerateInterpolator()).setDuration(hideDuration).translationY(-150f).alpha(0f).start()
		outAnimationButton(positiveButtonWrapper)
		outAnimationButton(negativeButtonWrapper)
		// The anticipate interpolator pulls the logo back briefly before it shrinks to zero scale
		// and fades out.
		logoImageView.animate().setDuration(hideDuration).setInterpolator(AnticipateInterpolator()).alpha(0f).scaleX(0f).scaleY(0f).translationY(-50f).start()
	}

	private fun outAnimationButton(view: View) {
		view.animate().setDuration(hideDuration).setInterpolator(DecelerateInterpolator()).scaleX(0f).scaleY(0f).alpha(0f).translationY(-40f).start()
	}

	override fun onDestroy() {
		super.onDestroy()
		destroyed = true
		positiveButton.clearAnimation()
		negativeButton.clearAnimation()
		positiveButtonWrapper.clearAnimation()
		negativeButtonWrapper.clearAnimation()
		messageLayout.clearAnimation()
		logoImageView.clearAnimation()
	}

	companion object {
		/**
		 * The show animations run twice as long as the hide ones, and hideDuration also sets the
		 * delay before onHasInviter.
		 */
		private const val showDuration = 1200L
		private const val hideDuration = 600L
	}

	interface Callback {
		fun onHasInviter()
		fun onHasNotInviter()
	}
}
