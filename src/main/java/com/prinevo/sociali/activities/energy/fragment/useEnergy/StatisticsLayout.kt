/*
 * A vertical card view that builds its own three centered white text views (a title, a large
 * energy value and a description) over a translucent white background. Callers read the text views
 * through their getters and fill them in; only the setters are private. setEnergyState picks a
 * start color for a state and fades the background from it back to the translucent white over one
 * second. It keeps the animator in a field so that a running fade is not restarted and so that
 * detaching from the window cancels it.
 */
package com.prinevo.sociali.activities.energy.fragment.useEnergy

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dorteza.android.ContextProvider
import com.dorteza.android.helpers.TypefaceHelper
import com.prinevo.sociali.R
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.base.TypefacePaths
import java.util.concurrent.atomic.AtomicLong

class StatisticsLayout : LinearLayout {

    /**
     * The latest background fade, shared by setEnergyState and onDetachedFromWindow. It is null
     * until the first state change.
     */
    private var backgroundAnimator: ValueAnimator? = null

    @get:JvmName("getTitleTextView")
    lateinit var titleTextView: TextView
        private set

    @get:JvmName("getEnergyTextView")
    lateinit var energyTextView: TextView
        private set

    @get:JvmName("getDescriptionTextView")
    lateinit var descriptionTextView: TextView
        private set

    /**
     * These convert dp to pixels with the density of the app-wide context, not the view's own
     * context. At density 2.0, 8 dp becomes 16 px. Property initializers run before each
     * constructor body, so the values are ready when initViews uses them.
     */
    private val mediumPadding = (8 * ContextProvider.context.resources.displayMetrics.density).toInt()
    private val largePadding = (12 * ContextProvider.context.resources.displayMetrics.density).toInt()
    private val extraLargePadding = (16 * ContextProvider.context.resources.displayMetrics.density).toInt()
    private val smallPadding = (4 * ContextProvider.context.resources.displayMetrics.density).toInt()

    /**
     * Every constructor calls its matching LinearLayout constructor and then initViews, so the
     * view gets the same children whether it is inflated or created in code.
     */
    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initViews(context)
    }

    /**
     * It also sets the view's own layout params, but a parent that adds this view with its own
     * params replaces them.
     */
    private fun initViews(context: Context) {
        setBackgroundColor(Colors.setAlpha(Colors.getColor(R.color.white), 0.25f))
        // The bottom padding (16 dp) is larger than the other three sides (12 dp).
        setPadding(largePadding, largePadding, largePadding, extraLargePadding)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER

        titleTextView = TextView(context).apply {
            text = context.getString(R.string.sc_use_energy_title)
            textSize = 12f
            typeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_REGULAR)
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextColor(Color.WHITE)
            setPadding(extraLargePadding, 0, extraLargePadding, smallPadding)
        }

        // No text is set here, so the view stays empty until a caller sets it through the getter.
        energyTextView = TextView(context).apply {
            gravity = Gravity.CENTER
            typeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_MEDIUM)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextColor(Color.WHITE)
            textSize = 42f
        }

        descriptionTextView = TextView(context).apply {
            typeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_REGULAR)
            text = "ВЫ МОЖЕТЕ ОБМЕНЯТЬ СВОЮ ЭНЕРГИЮ"
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextColor(Color.WHITE)
            setPadding(extraLargePadding, largePadding, extraLargePadding, 0)
            textSize = 14f
        }

        // The order of these calls fixes the top-to-bottom order: title, energy value,
        // description.
        addView(titleTextView)
        addView(energyTextView)
        addView(descriptionTextView)
    }

    /**
     * setEnergyState accepts only these two values and throws IllegalArgumentException for any
     * other.
     */
    companion object {
        const val ENERGY_STATE_NORMAL = 0
        const val ENERGY_STATE_LOW = 1
    }
    /**
     * The state chooses only the starting color. Both branches end at the same translucent white
     * that initViews sets, so after the fade the card looks as it did when created.
     */
    fun setEnergyState(state: Int) {
        when (state) {
            ENERGY_STATE_NORMAL -> {
                val from = Colors.getColor(R.color.energy_transactions_chart_color_0_0)
                val to = Colors.setAlpha(Colors.getColor(R.color.white), 0.25f)

                // Fade from the state color back to the default background, unless a fade is already running
                backgroundAnimator?.takeIf { it.isRunning } ?: run {
                    // If the stored animator is running, takeIf returns it and run is skipped. A
                    // call made during a fade, even with the other state, is therefore ignored.
                    // Otherwise the old animator is cancelled and dropped.
                    backgroundAnimator?.cancel()
                    backgroundAnimator = null
                    // Here animation is the View's own Animation, not the ValueAnimator. It is
                    // cleared so that it does not run alongside the color fade.
                    animation?.cancel()
                    animation?.reset()
                    backgroundAnimator = ValueAnimator.ofObject(
                        ArgbEvaluator(),
                        from,
                        to
                    ).apply {
                        duration = 1000
                        addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                            // The color is applied only when the play time moves forward, so a
                            // repeated callback at the same or an earlier time does not repaint. A
                            // callback at play time 0 is skipped because 0 is not greater than the
                            // initial 0.
                            private var lastPlayTime = AtomicLong()
                            override fun onAnimationUpdate(animation: ValueAnimator) {
                                if (lastPlayTime.get() < animation.currentPlayTime) {
                                    this@StatisticsLayout.setBackgroundColor(animation.animatedValue as Int)
                                    lastPlayTime.set(animation.currentPlayTime)
                                }
                            }
                        })
                        start()
                    }
                }
            }
            ENERGY_STATE_LOW -> {
                val from = Colors.getColor(R.color.energy_transactions_chart_color_1_0)
                val to = Colors.setAlpha(Colors.getColor(R.color.white), 0.25f)
                // Same fade as the normal branch, with only a different start color.
                backgroundAnimator?.takeIf { it.isRunning } ?: run {
                    backgroundAnimator?.cancel()
                    backgroundAnimator = null
                    animation?.cancel()
                    animation?.reset()
                    backgroundAnimator = ValueAnimator.ofObject(
                        ArgbEvaluator(),
                        from,
                        to
                    ).apply {
                        duration = 1000
                        addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                            private var lastPlayTime = AtomicLong()
                            override fun onAnimationUpdate(animation: ValueAnimator) {
                                if (lastPlayTime.get() < animation.currentPlayTime) {
                                    this@StatisticsLayout.setBackgroundColor(animation.animatedValue as Int)
                                    lastPlayTime.set(animation.currentPlayTime)
                                }
                            }
                        })
                        start()
                    }
                }
            }
            else -> throw IllegalArgumentException("state: $state!")
        }
    }

    /**
     * Cancelling leaves the background at the last color applied. The field is kept, but because
     * it is no longer running, the next setEnergyState starts a new fade.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        backgroundAnimator?.cancel()
    }
}
