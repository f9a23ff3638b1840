/*
 * Plays a one-shot press bounce on a view: it shrinks the view to the pressed scale, then grows it
 * back to full size when that shrink ends or is cancelled. The isAnimated flag blocks new presses
 * while either phase runs. Only the release phase's listener or interrupt() clears the flag.
 */
package com.prinevo.sociali.activities.main.components

import android.animation.Animator
import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.view.View

class ProfileSubmenuItemAnimator(val view: View) {
    private var isAnimated = false

    fun animate() {
        if (!isAnimated) {
            isAnimated = true
            // Scale is reset first so that each press starts from full size, e.g. 1.0 down to 0.9
            // over 200 ms and back to 1.0 over another 200 ms.
            view.scaleX = 1f
            view.scaleY = 1f
            val anim = view.animate()
                    .setDuration(Companion.pressDuration)
                    .scaleY(pressedScale)
                    .scaleX(pressedScale)
                    .setInterpolator(FastOutSlowInInterpolator())
                    .setListener(object : EndAnimatorListener() {
                        override fun onEnd() {
                            // onEnd also runs on cancel, when the scale may be partway, so the
                            // pressed scale is set outright before the release starts.
                            view.scaleY = pressedScale
                            view.scaleX = pressedScale
                            view.animate()
                                    .setDuration(Companion.releaseDuration)
                                    .scaleX(1f)
                                    .scaleY(1f)
                                    .setInterpolator(FastOutSlowInInterpolator())
                                    .setListener(object : EndAnimatorListener() {
                                        override fun onEnd() {
                                            // Besides interrupt(), this is the only place that
                                            // lets animate() run again.
                                            isAnimated = false
                                        }
                                    })
                                    .start()
                        }
                    })
            anim.start()
        }
    }

    fun interrupt() {
        view.clearAnimation()
        // The listener is removed before cancel(), so the cancellation does not call onEnd and
        // start the release phase.
        view.animate().setListener(null).cancel()
        isAnimated = false
        view.scaleY = 1f
        view.scaleX = 1f
    }

    // Reports both the end and the cancellation of an animation through onEnd()
    private abstract class EndAnimatorListener : Animator.AnimatorListener {
        final override fun onAnimationRepeat(animation: Animator?) {

        }

        final override fun onAnimationStart(animation: Animator?) {

        }

        final override fun onAnimationCancel(animation: Animator?) {
            onEnd()
        }

        final override fun onAnimationEnd(animation: Animator?) {
            onEnd()
        }

        abstract fun onEnd()
    }

    companion object {
        private val pressDuration = 200L
        private val pressedScale = 0.9F
        private val releaseDuration = 200L
    }
}
