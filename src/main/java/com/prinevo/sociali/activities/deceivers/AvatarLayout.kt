/*
 * Overlays an avatar image with a round, half-transparent badge that shows either a progress view
 * or a "-N" energy penalty label, and switches between them with or without fades. The image
 * passed in is added first and stays at child index 0. The badge container is attached at index 1
 * above it, and the content view lives inside the container. showProgressLayout and
 * showCompleteLayout create or reuse the container and the matching content view, then record
 * which one is current and clear the other field, so after any public call at most one of
 * progressView and completeView is set.
 */
package com.prinevo.sociali.activities.deceivers

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.dorteza.android.ContextProvider
import com.dorteza.android.helpers.TypefaceHelper
import com.prinevo.sociali.R
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.base.TypefacePaths

class AvatarLayout(val imageView: ImageView, context: Context) : FrameLayout(context) {

    /**
     * Interpolators and durations in milliseconds are shared by every instance: content fades in
     * over 400, fades out over 300, and the container fades in or out over 600.
     */
    companion object {
        private val decelerateInterpolator = DecelerateInterpolator()
        private val accelerateInterpolator = AccelerateInterpolator()
        private val linearInterpolator = LinearInterpolator()
        private var showDuration = 400L
        private var removeDuration = 300L
        private var containerDuration = 600L
    }

    /**
     * Side of the square badge in pixels, 80 dp scaled by the density of ContextProvider.context;
     * at density 2.0 that is 160 px.
     */
    private val iconSize = (80 * ContextProvider.context.resources.displayMetrics.density).toInt()
    /**
     * Current badge content; each show call sets one of these two fields and nulls the other, and
     * hideAllLayouts nulls both.
     */
    private var progressView: View? = null
    private var completeView: FrontCompleteView? = null
    /**
     * Copied into the complete view only when showCompleteLayout runs, so a later change appears
     * only on the next such call.
     */
    var energyPenalty: Int = 0

    init {
        layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply {
                    gravity = Gravity.CENTER
                }

        // The image becomes child index 0, which attachView and removeExtraViews count on to place
        // the container directly above it.
        addView(imageView)
    }

    /**
     * Badge container, created lazily by either show call and reused until hideAllLayouts sets it
     * to null.
     */
    private var container: ViewGroup? = null

    fun showProgressLayout(animate: Boolean = false) {
        val container = this.container ?: createContainer()

        container.animation?.cancel()
        container.clearAnimation()

        // Reuses the current progress view or inflates the progress layout with no parent, so it
        // only appears once added to the container.
        val progressView = this.progressView ?: inflate(context, R.layout.view_progress_24dp, null)

        // A new or hidden container is attached above the image; with animate it starts
        // transparent and fades to full alpha over 600 ms.
        if (!container.isAttached()) {
            if (animate) {
                container.alpha = 0f
            }

            container.attachView()

            if (animate) {
                container.animate().setDuration(containerDuration).alpha(1f).setInterpolator(linearInterpolator).start()
            }
        }

        if (animate) {
            // Cross-fades from the complete view, if any, to the progress view; switchChild picks
            // the steps from the container's current children.
            container.switchChild(completeView, progressView)
        } else {
            // Without animation both content views are forced to full alpha at once instead of
            // being faded.
            progressView.animation?.cancel()
            progressView.clearAnimation()
            progressView.alpha = 1f
            completeView?.animation?.cancel()
            completeView?.clearAnimation()
            completeView?.alpha = 1f

            //Add only if depictedView not attached
            if (!progressView.isAttached()) {
                // Replacing all children leaves the progress view as the container's only child.
                container.removeAllViews()
                container.addView(progressView)
            }
        }

        // Record state: the progress view is now current and the complete view is dropped from the
        // fields.
        this.container = container
        this.progressView = progressView
        this.completeView = null
    }

    /**
     * Makes to the visible child and fades out from when it is present. With children [from, to]
     * or [to, from], from fades out and is removed; with only from present, to is added first and
     * then from fades out; with only to present, it is just faded in. Any other layout, including
     * three or more children, is reset to hold only to, and an empty container simply gets to
     * added.
     */
    private fun ViewGroup.switchChild(from: View?, to: View) {
        when {
            from != null -> {
                when {
                    this.childCount == 2 -> {
                        val child1 = this.getChildAt(0)
                        val child2 = this.getChildAt(1)
                        when {
                            child1 == from && child2 == to -> {
                                this.animateRemove(child1)
                                to.fadeIn()
                            }
                            child1 == to && child2 == from -> {
                                this.animateRemove(child2)
                                child1.fadeIn()
                            }
                        //Invalid state
                            else -> {
                                this.removeAllViews()
                                this.addView(to)
                                to.fadeIn()
                            }
                        }
                    }
                    // Example: the container holds only the progress view and
                    // showCompleteLayout(true) runs; the complete view becomes the second child,
                    // the progress view fades to 0 over 300 ms and is then removed, and the
                    // complete view fades to 1 over 400 ms.
                    this.childCount == 1 -> {
                        val child = this.getChildAt(0)
                        when (child) {
                            from -> {
                                this.addView(to)
                                this.animateRemove(from)
                                to.fadeIn()
                            }
                            to -> {
                                to.fadeIn()
                            }
                            else -> {
                                this.removeAllViews()
                                this.addView(to)
                                to.fadeIn()
                            }
                        }
                    }
                    this.childCount > 2 -> {
                        this.removeAllViews()
                        this.addView(to)
                        to.fadeIn()
                    }
                    else -> {
                        this.addView(to)
                        to.fadeIn()
                    }
                }
            }
            // With no from, a lone child that is already to only fades in; any other single child
            // is replaced.
            this.childCount == 1 -> {
                val child = this.getChildAt(0)

                when (child) {
                    to -> child.fadeIn()
                    else -> {
                        this.removeAllViews()
                        this.addView(to)
                        to.fadeIn()
                    }
                }
            }
            this.childCount > 1 -> {
                this.removeAllViews()
                this.addView(to)
                to.fadeIn()
            }
            else -> {
                this.addView(to)
                to.fadeIn()
            }
        }
    }

    /**
     * Fades to full alpha over 400 ms with deceleration; a view already at alpha 1 shows no
     * visible change.
     */
    private fun View.fadeIn() {

        this.animation?.cancel()
        this.clearAnimation()
        this.animate().setDuration(showDuration).alpha(1f).setInterpolator(decelerateInterpolator).start()

    }

    /**
     * Fades the view to 0 over 300 ms with acceleration and removes it from this group when the
     * fade ends or is canceled, so it leaves the container either way.
     */
    private fun ViewGroup.animateRemove(view: View) {
        view.animation?.cancel()
        view.clearAnimation()
        view.animate().setDuration(removeDuration).alpha(0f).setInterpolator(accelerateInterpolator)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        this@animateRemove.removeView(view)
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        this@animateRemove.removeView(view)
                    }

                    override fun onAnimationStart(animation: Animator?) {

                    }

                }).start()
    }

    fun showCompleteLayout(animate: Boolean = false) {
        val container = this.container ?: createContainer()

        container.animation?.cancel()
        container.clearAnimation()

        val completeView = this.completeView ?: FrontCompleteView(context)

        // Set on every call so the label text matches the layout's current energyPenalty.
        completeView.energyPenalty = energyPenalty

        if (!container.isAttached()) {
            if (animate) {
                container.alpha = 0f
            }

            container.attachView()

            if (animate) {
                container.animate().setDuration(containerDuration).alpha(1f).setInterpolator(linearInterpolator).start()
            }
        }

        if (animate) {
            // Cross-fades from the progress view, if any, to the complete view.
            container.switchChild(progressView, completeView)
        } else {
            progressView?.animation?.cancel()
            progressView?.clearAnimation()
            // Without animation the progress view is removed from its parent at once rather than
            // faded.
            progressView?.detachView()
            completeView.animation?.cancel()
            completeView.clearAnimation()
            completeView.alpha = 1f

            //Add only if depictedView not attached
            if (!completeView.isAttached()) {
                container.removeAllViews()
                container.addView(completeView)
            }
        }

        this.container = container
        this.progressView = null
        this.completeView = completeView
    }

    /**
     * Builds the badge: an iconSize square centered over the image, with an oval black background
     * given 0.5 alpha through Colors.setAlpha.
     */
    private fun createContainer(): FrameLayout {
        val container = FrameLayout(context)
        container.layoutParams = LayoutParams(this.iconSize, iconSize).apply {
            this.gravity = Gravity.CENTER
        }

        container.setBackgroundDrawable(GradientDrawable().apply {
            this.shape = GradientDrawable.OVAL
            this.setColor(Colors.setAlpha(Color.BLACK, 0.5f))
        })

        return container
    }


    /**
     * Content views are detached immediately. Only the container fades when animate is true, and
     * its fade's end or cancel detaches that container alone.
     */
    fun hideAllLayouts(animate: Boolean = false) {
        progressView?.let {
            it.animation?.cancel()
            it.clearAnimation()
            it.detachView()
        }
        progressView = null
        completeView?.let {
            it.animation?.cancel()
            it.clearAnimation()
            it.detachView()
        }
        completeView = null
        container?.let {
            if (animate) {
                it.animation?.cancel()
                it.clearAnimation()
                it.animate().setDuration(containerDuration).alpha(0f).setInterpolator(linearInterpolator)
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator?) {

                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                it.detachView()
                            }

                            override fun onAnimationCancel(animation: Animator?) {
                                it.detachView()
                            }

                            override fun onAnimationStart(animation: Animator?) {

                            }

                        }).start()
            } else {
                it.animation?.cancel()
                it.clearAnimation()
                // Without animation the container, which sits at index 1, is removed by clearing
                // every child after the image.
                removeExtraViews()
            }
        } ?: run {
            removeExtraViews()
        }
        // Cleared at once even while a fade runs; a show call during that fade builds a new
        // container, and attachView then finds two children and drops the fading one through
        // removeExtraViews.
        container = null
    }

    /**
     * Adds the receiver to this AvatarLayout: at index 1 when only the image is present, otherwise
     * after clearing the children past the image, so the badge lands right above it.
     */
    private fun View.attachView() {
        if (childCount == 1) {
            addView(this, 1)
        } else {
            removeExtraViews()
            addView(this)
        }
    }

    // Removes every child except the image view at index 0
    private fun removeExtraViews() {
        // When the image is the only child the difference is 0 and nothing is removed.
        if (childCount - 1 != 0) {
            for (i in 1..childCount - 1) {
                removeViewAt(i)
            }
        }
    }

    /**
     * True when the view has any parent, not necessarily this layout or the container.
     */
    private fun View.isAttached(): Boolean {
        return this.parent != null
    }

    /**
     * No-op for a view with no parent; otherwise removes it from whichever ViewGroup holds it.
     */
    private fun View.detachView() {
        val parent = this.parent ?: return
        if (parent is ViewGroup) {
            parent.removeView(this)
        }
    }

    /**
     * White, centered 22sp label in Roboto Medium with the energy icon on its right, 4 dp away.
     */
    class FrontCompleteView(context: Context) : TextView(context) {

        var energyPenalty: Int = 0
            set(value) {
                field = value
                text = "-${Math.abs(value)}"
            }

        init {
            layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply {
                        gravity = Gravity.CENTER
                    }
            // The property initializer does not run the setter, so the text is set here and starts
            // as "-0".
            text = "-$energyPenalty"
            textSize = 22f
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            typeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_MEDIUM)
            this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_energy_white_24dp, 0)
            this.compoundDrawablePadding = (4 * ContextProvider.context.resources.displayMetrics.density).toInt()
        }
    }
}
