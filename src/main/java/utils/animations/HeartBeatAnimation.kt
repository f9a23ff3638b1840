/*
 * Runs a looping heartbeat effect on a view: two short beats that scale it up and back, then one
 * long beat that shrinks and slightly dims it, repeated while running. start() builds the first
 * short beat, and each AnimatorSet's end listener builds and starts the next one, so the loop
 * continues only through these callbacks. Each short beat also pulses the optional background
 * view. clear() cancels the stored sets and restores both views to scale 1 and alpha 1.
 */
package utils.animations

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import java.util.concurrent.atomic.AtomicBoolean

@Suppress("unused")
class HeartBeatAnimation(val param: Params) {

    /**
     * Defaults are copied into each new Params; the two interpolators are single instances shared
     * by every HeartBeatAnimation.
     */
    companion object {
        private const val DEFAULT_SHORT_BEAT_DURATION = 250L
        private const val DEFAULT_LONG_BEAT_DURATION = 500L
        private const val DEFAULT_SHORT_BEAT_SCALE = 1.2f
        private const val DEFAULT_LONG_BEAT_SCALE = 0.8f
        private const val DEFAULT_LONG_BEAT_ALPHA_END = 0.9f
        /**
         * Fraction of the short-beat duration given to the background pulse; with defaults, 250 ×
         * 0.9 = 225 ms.
         */
        private const val DEFAULT_BACKGROUND_RELATIVE_DURATION = 0.9f

        private val DECELERATE_INTERPOLATOR= DecelerateInterpolator()
        private val LINEAR_INTERPOLATOR= LinearInterpolator()

        private fun getDecelerateInterpolator() = DECELERATE_INTERPOLATOR
        private fun getLinearInterpolator() = LINEAR_INTERPOLATOR

    }

    /**
     * Multiplies the durations in param rather than the current ones, so repeated calls don't
     * compound. A value of 2 gives 500 ms and 1000 ms with defaults, so larger values slow the
     * beat. Only sets built afterwards use the new durations.
     */
    fun setRelativeSpeed(value: Float) {
        shortBeatDuration = (param.shortBeatDuration * value).toLong()
        longBeatDuration = (param.longBeatDuration * value).toLong()
    }

    /**
     * Working durations, copied from param at construction; afterwards only setRelativeSpeed
     * changes them.
     */
    private var shortBeatDuration = param.shortBeatDuration
    private var longBeatDuration = param.longBeatDuration

    private var shortBeatAnimatorSet: AnimatorSet? = null
    private var longBeatAnimatorSet: AnimatorSet? = null
    private var extraAnimatorSet: AnimatorSet? = null

    /**
     * Each beat copies this flag when it is built, and that copy decides whether the loop
     * continues after the beat.
     */
    private var running = false

    fun start() {
        if (running) return

        running = true
        startShortDoubleBeatAnimator()
    }

    /**
     * Only clears the flag. Trace: stop() during the first short beat, which captured true, still
     * lets it start the second short beat. That beat captures false and calls clear() when it
     * ends.
     */
    fun stop() {
        running = false
    }

    /**
     * Hides the background view and resets scale and alpha before cancelling and dropping each
     * stored set.
     */
    fun clear() {
        stop()
        param.view.apply {
            clearAnimation()
            scaleY = 1f
            scaleX = 1f
            alpha = 1f
        }
        param.bgView?.apply {
            clearAnimation()
            visibility = View.GONE
            scaleX = 1f
            scaleY = 1f
            alpha = 1f
        }
        shortBeatAnimatorSet?.cancel()
        shortBeatAnimatorSet = null
        longBeatAnimatorSet?.cancel()
        longBeatAnimatorSet = null
        extraAnimatorSet?.cancel()
        extraAnimatorSet = null
    }

    // Plays the short beat, then repeats it `repeats` more times before switching to the long beat.
    private fun startShortDoubleBeatAnimator(repeats: Int = 1) {
        val isRunning = running
        // AnimatorSet.cancel() calls onAnimationEnd after onAnimationCancel; this flag turns that
        // end call into a no-op, so a cancelled beat doesn't start another.
        val cancelled = AtomicBoolean(false)

        shortBeatAnimatorSet = AnimatorSet().apply {
            playTogether(createShortBeatAnimators())
            setupStartValues()
            // Each child reverses once (repeatCount 1), so one short beat lasts twice this: 250 ms
            // up to 1.2 and 250 ms back with defaults.
            duration = shortBeatDuration
            interpolator = getDecelerateInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator?) {}
                override fun onAnimationStart(p0: Animator?) {
                    // Every short beat, repeats included, launches its own background pulse.
                    startBackgroundAnimator()
                }

                override fun onAnimationCancel(p0: Animator?) {
                    cancelled.set(true)
                }

                override fun onAnimationEnd(p0: Animator?) {
                    if(cancelled.get()) return
                    // The default repeats of 1 gives two short beats: the first ends with repeats
                    // 1 and starts one with repeats 0, whose end switches to the long beat.
                    when {
                        repeats > 0 -> {
                            if (isRunning) {
                                startShortDoubleBeatAnimator(repeats - 1)
                            } else {
                                clear()
                            }
                        }
                        else -> {
                            // Marks this set as done so any later end callback on it returns
                            // early, then drops the reference before the long beat takes over.
                            cancelled.set(true)
                            shortBeatAnimatorSet = null
                            if (isRunning) startLongBeatAnimator()
                            else clear()
                        }
                    }
                }

                private fun startBackgroundAnimator() {
                    param.bgView?.apply bg@{
                        clearAnimation()
                        // This start state is set before the view becomes visible;
                        // setupStartValues below then moves scale to the animators' start value of
                        // 0.
                        scaleY = 0.4f
                        scaleX = 0.4f
                        alpha = 0f
                        visibility = View.VISIBLE

                        val animatorSet = AnimatorSet().apply {
                            playTogether(
                                    ObjectAnimator.ofFloat(this@bg, View.SCALE_X, 0f, 1f),
                                    ObjectAnimator.ofFloat(this@bg, View.SCALE_Y, 0f, 1f),
                                    ObjectAnimator.ofFloat(this@bg, View.ALPHA, 0f, 1f).apply {
                                        // Alpha rises from 0 to 1 and falls back, so it runs twice
                                        // the set duration while scale grows only once.
                                        repeatMode = ValueAnimator.REVERSE
                                        repeatCount = 1
                                    }
                            )
                            duration = (shortBeatDuration * param.backgroundRelativeDuration).toLong()
                            interpolator = getDecelerateInterpolator()
                            setupStartValues()
                            addListener(object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(p0: Animator?) {}

                                override fun onAnimationEnd(p0: Animator?) {
                                    // Runs once every child has finished, so the view is hidden
                                    // after the alpha fade-out.
                                    param.bgView?.visibility = View.GONE
                                }

                                override fun onAnimationCancel(p0: Animator?) {}
                                override fun onAnimationStart(p0: Animator?) {}

                            })
                        }
                        animatorSet.start()
                    }
                }
            })

        }
        shortBeatAnimatorSet!!.start()
    }

    private fun startLongBeatAnimator() {
        val isRunning = running
        val cancelled = AtomicBoolean(false)
        // Rotation is reset before each long beat; none of the animators here change it.
        param.view.rotation = 0f
        longBeatAnimatorSet = AnimatorSet().apply {
            playTogether(createLongBeatAnimators())
            // With defaults, 500 ms each way: scale goes from 1 to 0.8 and alpha from 1 to 0.9,
            // then both return, for 1000 ms in total.
            duration = longBeatDuration
            interpolator = getLinearInterpolator()
            setupStartValues()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator?) {}
                override fun onAnimationStart(p0: Animator?) {}
                override fun onAnimationCancel(p0: Animator?) {
                    cancelled.set(true)
                }

                override fun onAnimationEnd(p0: Animator?) {
                    if (cancelled.get()) return
                    cancelled.set(true)
                    longBeatAnimatorSet = null
                    param.view.clearAnimation()
                    // Restarts with the default repeats of 1, so the loop is two short beats, then
                    // one long beat.
                    if (isRunning) startShortDoubleBeatAnimator()
                    else clear()
                }
            })
        }
        longBeatAnimatorSet!!.start()
    }

    /**
     * Scales both axes together from 1 to shortBeatScaleValue and back, so the view grows
     * uniformly.
     */
    private fun createShortBeatAnimators(): List<Animator> {
        return toList(
                ObjectAnimator.ofFloat(param.view, View.SCALE_X, 1.0f, param.shortBeatScaleValue).apply {
                    repeatMode = ObjectAnimator.REVERSE
                    repeatCount = 1
                },
                ObjectAnimator.ofFloat(param.view, View.SCALE_Y, 1.0f, param.shortBeatScaleValue).apply {
                    repeatMode = ObjectAnimator.REVERSE
                    repeatCount = 1
                },
        )
    }

    private fun createLongBeatAnimators(): List<Animator> {
        return toList(
                ObjectAnimator.ofFloat(param.view, View.SCALE_X, 1.0f, param.longBeatScaleValue).apply {
                    repeatMode = ObjectAnimator.REVERSE
                    repeatCount = 1
                },
                ObjectAnimator.ofFloat(param.view, View.SCALE_Y, 1.0f, param.longBeatScaleValue).apply {
                    repeatMode = ObjectAnimator.REVERSE
                    repeatCount = 1
                },
                ObjectAnimator.ofFloat(param.view, View.ALPHA, 1.0f, param.longBeatAlphaEnd).apply {
                    repeatMode = ObjectAnimator.REVERSE
                    repeatCount = 1
                },
        )
    }

    /**
     * Copies the varargs into a new ArrayList for AnimatorSet.playTogether.
     */
    private fun <T> toList(vararg ts: T): MutableList<T> {
        return ArrayList<T>().apply {
            for (t in ts) add(t)
        }
    }

    data class Params @JvmOverloads constructor(val view: View, val bgView: View? = null) {
        /**
         * The two durations are read when HeartBeatAnimation is constructed or setRelativeSpeed
         * runs; the scale, alpha and background values are read each time a beat is built.
         */
        var shortBeatDuration = DEFAULT_SHORT_BEAT_DURATION
        var longBeatDuration = DEFAULT_LONG_BEAT_DURATION
        var shortBeatScaleValue = DEFAULT_SHORT_BEAT_SCALE
        var longBeatScaleValue = DEFAULT_LONG_BEAT_SCALE
        var longBeatAlphaEnd = DEFAULT_LONG_BEAT_ALPHA_END
        var backgroundRelativeDuration = DEFAULT_BACKGROUND_RELATIVE_DURATION
    }
}
