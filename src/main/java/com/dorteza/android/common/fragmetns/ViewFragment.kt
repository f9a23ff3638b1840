/*
 * A base support fragment that builds its content through overridable hooks and wraps it in a
 * centred, full-size FrameLayout. It can first show a preloading view, then swap it for the real
 * content with a cross-fade after a delay. onCreateView builds the content and the wrapper and
 * chooses which child goes in first. onViewCreated posts a delayed runnable on the hosting
 * ViewActivity's handler that adds the content, fades it in and fades the preloading view out.
 * onDestroyView removes that runnable and drops the view references, and the destroyed flag stops
 * late animation callbacks from touching views after teardown.
 */
package com.dorteza.android.common.fragmetns

import android.animation.Animator
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import com.dorteza.android.common.ViewContext
import com.dorteza.android.common.ViewInflater
import com.dorteza.android.common.activities.ViewActivity

import java.util.concurrent.atomic.AtomicInteger

abstract class ViewFragment : Fragment() {

    val activityLayoutInflater: LayoutInflater get() = activity.layoutInflater
    /**
     * Handler access, inflation and snackbars all go through this cast, so they fail unless the
     * host activity is a ViewActivity.
     */
    val viewActivity: ViewActivity get() = activity as ViewActivity
    val theme: Resources.Theme get() = viewActivity.theme

    /**
     * Both views are null before onCreateView and again after onDestroyView.
     */
    val rootViewWrapper: FrameLayout? get() = rootViewWrapperValue
    val rootView: View? get() = rootViewValue

    val isRootViewNull: Boolean get() = rootViewValue == null
    val isRootViewNotNull: Boolean get() = rootViewValue != null

    /**
     * Holds the content from createView, set in onCreateView and cleared in onDestroyView; find
     * and findLazy search inside it.
     */
    private var rootViewValue: View? = null

    private var rootViewWrapperValue: FrameLayout? = null

    /**
     * Non-null only while preloading is in progress. The fade-out cleanup, the fade-in cleanup or
     * onDestroyView clears it.
     */
    private var preloadingViewValue: View? = null

    val isPreloadingDone: Boolean get() = preloadingDone

    /**
     * Holds the answer from usePreloading() at view creation, so onViewCreated acts on the same
     * choice. Fade-in cleanup and onDestroyView reset it.
     */
    private var usePreloadingFlag = false

    /**
     * Starts true so a fragment that never preloads reports done. It goes false only when
     * preloading starts and returns to true in the fade-in cleanup.
     */
    private var preloadingDone = true

    /**
     * Both animation cleanups check this flag, so a callback that fires after onDestroyView
     * changes nothing.
     */
    private var destroyed = false

    /**
     * Kept so onDestroyView can remove the pending swap from the handler.
     */
    private var preloadCallback: Runnable? = null

    open fun createView() : View {
        return View(activity)
    }

    open fun usePreloading(): Boolean {
        return false
    }

    open fun createPreloadingView(): View {
        return View(activity)
    }

    /**
     * With the default 500 ms, the content starts fading in half a second after onViewCreated.
     */
    open fun preloadTimeoutMillis(): Long {
        return 500
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Reset here because the same fragment instance can get a new view after an earlier
        // onDestroyView.
        destroyed = false

        this.usePreloadingFlag = usePreloading()

        this.rootViewValue = createView()
        // initViews receives the content before it has any parent or wrapper.
        initViews(rootView !!)

        val vw = FrameLayout(activity)
        // generateViewId gives the wrapper a fresh id.
        vw.id = generateViewId()
        val vwParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        vwParams.gravity = Gravity.CENTER
        vw.layoutParams = vwParams
        rootViewWrapperValue = vw

        if (usePreloadingFlag) {
            // The real content stays hidden until the preloading view has been shown for a while
            preloadingDone = false
            val rootView = this.rootView !!
            rootView.visibility = View.GONE
            // Converts the content's params to FrameLayout params and keeps its size. A 200 px
            // wide view stays 200 px wide and centred, and missing params fall back to
            // match_parent.
            val rootViewParams = FrameLayout.LayoutParams(rootView.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT, rootView.layoutParams?.height ?: ViewGroup.LayoutParams.MATCH_PARENT)
            rootViewParams.gravity = Gravity.CENTER
            rootView.layoutParams = rootViewParams

            preloadingViewValue = createPreloadingView()
            val preloadingView = this.preloadingViewValue !!
            preloadingView.visibility = View.VISIBLE
            // The preloading view defaults to wrap_content, so it sits centred at its natural
            // size.
            val preloadingViewParams = FrameLayout.LayoutParams(preloadingView.layoutParams?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT, preloadingView.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT)
            preloadingViewParams.gravity = Gravity.CENTER
            preloadingView.layoutParams = preloadingViewParams

            // Only the preloading view goes in now; the delayed runnable in onViewCreated adds the
            // content later.
            vw.addView(preloadingView)
        } else {
            vw.addView(rootView)
        }

        return vw
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (usePreloadingFlag) {
            val rootView = this.rootView !!
            val preloadingView = this.preloadingViewValue !!
            // The runnable runs once after preloadTimeoutMillis() and is stored in
            // preloadCallback. Both fades start together: 180 ms in for the content and 100 ms out
            // for the preloading view.
            this.viewActivity.handler.postDelayed(
                    Runnable {
                        // Alpha is set to 0 before the view becomes visible and is attached, so
                        // the content never flashes at full opacity.
                        rootView.alpha = 0f
                        rootView.visibility = View.VISIBLE
                        rootViewWrapper?.addView(rootView)

                        rootView.animate()
                                .setDuration(ViewFragment.fadeInDurationMillis)
                                .alpha(1f).setInterpolator(DecelerateInterpolator())
                                .setListener(object : Animator.AnimatorListener {
                                    override fun onAnimationRepeat(animator: Animator) {
                                    }

                                    override fun onAnimationStart(animator: Animator) {
                                    }

                                    override fun onAnimationEnd(animator: Animator) {
                                        cleanUpFadeIn()
                                    }

                                    override fun onAnimationCancel(animator: Animator) {
                                        cleanUpFadeIn()
                                    }

                                    // Runs on both end and cancel. Each step has its own try so
                                    // that a failure still lets the state reset below happen.
                                    // Afterwards the wrapper holds only the content and
                                    // preloadingDone is true.
                                    private fun cleanUpFadeIn() {
                                        if (!destroyed) {
                                            try {
                                                preloadingView.animation?.cancel()
                                                preloadingView.clearAnimation()
                                                preloadingView.visibility = View.GONE
                                            } catch (t: Throwable) {
                                                Log.e(ViewFragment.TAG, "", t)
                                            }
                                            try {
                                                rootViewWrapper?.animation?.cancel()

                                                rootViewWrapper?.clearAnimation()
                                            } catch (t: Throwable) {
                                                Log.e(ViewFragment.TAG, "", t)
                                            }
                                            try {
                                                // Clearing the wrapper and re-adding the content
                                                // drops the preloading view even if the fade-out
                                                // cleanup did not. If this fails, the fallback
                                                // removes just the preloading view.
                                                rootViewWrapper?.removeAllViews()
                                                rootViewWrapper?.addView(rootView)
                                            } catch (t: Throwable) {
                                                Log.e(ViewFragment.TAG, "", t)
                                                try {
                                                    rootViewWrapper?.removeView(preloadingView)
                                                } catch (t: Throwable) {
                                                    Log.e(ViewFragment.TAG, "", t)
                                                }
                                            }
                                            preloadingViewValue = null
                                            usePreloadingFlag = false
                                            preloadingDone = true
                                        }
                                    }
                                })
                                .start()

                        // With these fixed durations the 100 ms fade-out usually ends before the
                        // 180 ms fade-in. By the time cleanUpFadeIn runs, the preloading view has
                        // usually been removed already.
                        preloadingView.alpha = 1f
                        preloadingView.visibility = View.VISIBLE
                        preloadingView.animate()
                                .setDuration(ViewFragment.fadeOutDurationMillis)
                                .alpha(0f).setInterpolator(AccelerateInterpolator())
                                .setListener(object : Animator.AnimatorListener {
                                    override fun onAnimationRepeat(animator: Animator) {
                                    }

                                    override fun onAnimationStart(animator: Animator) {
                                    }

                                    override fun onAnimationEnd(animator: Animator) {
                                        cleanUpFadeOut()
                                    }

                                    override fun onAnimationCancel(animator: Animator) {
                                        cleanUpFadeOut()
                                    }

                                    // Only removes the preloading view; the flags are left to the
                                    // fade-in cleanup.
                                    private fun cleanUpFadeOut() {
                                        if (!destroyed) {
                                            try {
                                                preloadingView.visibility = View.GONE
                                                rootViewWrapper?.removeView(preloadingView)
                                            } catch (t: Throwable) {
                                                Log.e(ViewFragment.TAG, "", t)
                                            }
                                            preloadingViewValue = null
                                        }
                                    }
                                })
                                .start()
                    }.also { preloadCallback = it },
                    preloadTimeoutMillis()
            )
        }
    }

    protected open fun initViews(view: View) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Set before anything else, so listener cleanups that fire later see destroyed and skip
        // their view work.
        destroyed = true
        // If the swap has not run yet, removing it here means it never runs.
        preloadCallback?.let { viewActivity.handler.removeCallbacks(it) }
        preloadCallback = null
        usePreloadingFlag = false
        this.preloadingViewValue?.animation?.cancel()
        this.preloadingViewValue?.clearAnimation()
        this.preloadingViewValue = null
        this.rootViewValue?.animation?.cancel()
        this.rootViewValue?.clearAnimation()
        this.rootViewValue = null
        this.rootViewWrapperValue?.animation?.cancel()
        this.rootViewWrapperValue?.clearAnimation()
        this.rootViewWrapperValue = null
    }

    /**
     * Inflates without a parent, so the layout's root params are not resolved against a container.
     */
    fun inflate(@LayoutRes res: Int): View {
        return inflate(res, null)
    }

    fun inflate(@LayoutRes res: Int, vg: ViewGroup?): View {
        return viewActivity.inflate(res, vg)
    }

    fun inflate(@LayoutRes res: Int, vg: ViewGroup?, style: Int): View {
        return viewActivity.inflate(res, vg, style)
    }

    fun showSnackbar(@StringRes id: Int): Boolean {
        return viewActivity.showSnackbar(id)
    }

    fun showSnackbar(@StringRes id: Int, timeout: Long): Boolean {
        return viewActivity.showSnackbar(id, timeout)
    }

    fun showSnackbar(msg: CharSequence): Boolean {
        return viewActivity.showSnackbar(msg)
    }

    fun showSnackbar(msg: CharSequence, timeout: Long): Boolean {
        return viewActivity.showSnackbar(msg, timeout)
    }

    /**
     * Lookup and action are deferred until the Lazy is first read. That read must come between
     * onCreateView and onDestroyView, because find needs rootView.
     */
    fun <T : View> findLazy(@IdRes id: Int, action: (T) -> Unit): Lazy<Unit> {
        return lazy {
            val view = find<T>(id)
            action(view)
        }
    }

    fun <T : View> findLazy(@IdRes id: Int): Lazy<T> {
        return lazy { find<T>(id) }
    }

    /**
     * Searches only the content view, not the wrapper. The cast to T is unchecked, and the call
     * throws if rootView is null.
     */
    fun <T : View> find(@IdRes id: Int): T = rootView!!.findViewById(id) as T

    /**
     * Each read builds a new object whose context, theme and inflater are read live from the
     * fragment.
     */
    val viewContext: ViewContext
        get() {
            return object : ViewContext {
                override val context: Context
                    get() = this@ViewFragment.context

                override val theme: Resources.Theme
                    get() = this@ViewFragment.viewActivity.theme

                override val viewInflater: ViewInflater
                    get() = object : ViewInflater {
                        override fun inflate(@LayoutRes id: Int): View {
                            return this@ViewFragment.inflate(id)
                        }
                    }
            }
        }

    companion object {

        /**
         * Created only when first used below API 17. incrementAndGet makes the first id 2, then 3,
         * and so on.
         */
        private val idGeneratorLazy = lazy { AtomicInteger(1) }

        // View.generateViewId() is only available from API 17 on
        fun generateViewId(): Int {
            // View.generateViewId exists from API 17 (JELLY_BEAN_MR1); older devices use the local
            // counter instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return getIdGenerator().incrementAndGet()
            } else {
                return View.generateViewId()
            }
        }

        private fun getIdGenerator(): AtomicInteger {
            return ViewFragment.idGeneratorLazy.value
        }

        const val PRELOAD_TIMEOUT_MILLIS: Long = 600

        private val fadeInDurationMillis: Long = 180

        private const val fadeOutDurationMillis: Long = 100


        const val DEFAULT_SNACKBAR_TIMEOUT_MILLIS: Long = 4000


        const val TAG = "ViewFragment"
    }
}
