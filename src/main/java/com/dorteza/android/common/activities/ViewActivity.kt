/*
 * Provides an activity base that shows snackbars styled through reflection and swaps a placeholder
 * "preloading" view in and out in place of its content. Everything hangs off the CoordinatorLayout
 * given to setCoordinatorLayout: snackbars attach to it, and wrapCoordinatorLayout moves it into a
 * new FrameLayout so that a preloading view can sit beside it. wrapCoordinatorLayout must run
 * before showPreloadingLayout and showContentLayout, or they only record the new state. Those two
 * methods toggle a shared state flag, so repeated calls to the same one do nothing.
 */
package com.dorteza.android.common.activities

import android.animation.Animator
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.annotation.IdRes
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.dorteza.android.common.ViewContext
import com.dorteza.android.common.ViewInflater
import utils.UIThread
import java.lang.ref.WeakReference

/**
 * Базовая реализация активити с снакбарами для удобного отображения преедложений пользователю.
 *
 * Можно задать [coordinatorLayout], если отображение во вьюхе не требуется, но нужно отобразить
 * инфу на экране - используем снэкбары.
 */
abstract class ViewActivity : KeyboardActivity() {

    /** Настройки внешнего вида снэкбара. */
    private val snackbarProperties = SnackbarProperties()

    /**
     * Snackbars attach to this view, and the wrapping and state swaps move it. It is cleared in
     * onDestroy.
     */
    private var coordinatorLayout: CoordinatorLayout? = null
    /**
     * Holds the last snackbar shown, so that tryCancelSnackbar can dismiss it before the next one
     * appears.
     */
    private var snackbar: Snackbar? = null
    /**
     * Stays null until wrapCoordinatorLayout succeeds. Once set, it blocks a second wrapping, and
     * both layout swaps require it.
     */
    private var wrapperLayout: FrameLayout? = null
    /**
     * Holds the container added by showPreloadingLayout. showContentLayout sets it back to null as
     * soon as its fade-out starts.
     */
    private var preloadingLayout: View? = null
    /**
     * Starts as CONTENT_STATE, so a call to showContentLayout before any preloading returns at
     * once.
     */
    private var layoutState = CONTENT_STATE

    /**
     * Created on first access and bound to the main looper, so work posted to it runs on the UI
     * thread.
     */
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Установить [CoordinatorLayout], в которой будем отображать контент и снэкбары.
     */
    protected fun setCoordinatorLayout(coordinatorLayout: CoordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout
    }

    /**
     * Returns the same instance every time, so changes made by callers apply to every later
     * snackbar.
     */
    fun getSnackbarProperties(): SnackbarProperties {
        return snackbarProperties
    }

    /**
     * Показать снэкбар с со строкой из ресурсов.
     *
     * @param id строка из ресурсов для отображения.
     * @param timeout таймаут, через какое время закрыть снэкбар.
     */
    @JvmOverloads
    fun showSnackbar(
        @StringRes id: Int,
        timeout: Long = DEFAULT_SNACKBAR_TIMEOUT_MILLIS,
    ): Boolean = showSnackbar(getString(id), timeout)

    /**
     * Показать снэкбар с со строкой из ресурсов и кнопкой с колбеком.
     *
     * @param id1 строка из ресурсов для отображения.
     * @param timeout таймаут, через какое время закрыть снэкбар.
     */
    @JvmOverloads
    fun showSnackbar(
        @StringRes id1: Int,
        timeout: Long = DEFAULT_SNACKBAR_TIMEOUT_MILLIS,
        @StringRes id2: Int,
        listener: View.OnClickListener,
    ): Boolean = showSnackbar(getString(id1), timeout, getString(id2), listener)

    /**
     * Показать снэкбар с произвольным текстом.
     *
     * @param msg текст для отображения.
     * @param timeout таймаут, через какое время закрыть снэкбар.
     */
    @JvmOverloads
    public fun showSnackbar(
        msg: CharSequence,
        timeout: Long = DEFAULT_SNACKBAR_TIMEOUT_MILLIS,
    ): Boolean = showSnackbar(msg, timeout, null, null)

    /**
     * Показать снэкбар с произвольным текстом и кнопкой со строкой из ресурсов.
     *
     * @param msg текст для отображения.
     * @param timeout таймаут, через какое время закрыть снэкбар.
     */
    @JvmOverloads
    fun showSnackbar(
        msg: CharSequence,
        timeout: Long = DEFAULT_SNACKBAR_TIMEOUT_MILLIS,
        @StringRes id: Int,
        listener: View.OnClickListener,
    ): Boolean = showSnackbar(msg, timeout, getString(id), listener)

    /**
     * Показать снэкбар с произвольным текстом и кнопкой с произвольным текстом.
     *
     * @param msg текст для отображения.
     * @param timeout таймаут, через какое время закрыть снэкбар.
     */
    @Suppress("DEPRECATION")
    fun showSnackbar(
        msg: CharSequence,
        timeout: Long,
        btnTxt: CharSequence?,
        listener: View.OnClickListener?,
    ): Boolean {
        // Если снэкбар уже на экране, нужно его всегда закрывать.
        tryCancelSnackbar()

        // Without a coordinator, nothing is shown and the method returns false. The previous
        // snackbar has still been dismissed by the call above.
        val cl = coordinatorLayout ?: return false
        // isAttachedToWindow exists only from KitKat on, so older devices skip the attachment
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !cl.isAttachedToWindow) {
            return false
        }

        // LENGTH_INDEFINITE keeps the Snackbar from closing on its own schedule. Closing is done
        // by the delayed task below after timeout milliseconds.
        val snackbar = Snackbar.make(cl, msg, Snackbar.LENGTH_INDEFINITE)

        // The action button is added only when both text and listener are non-null. If either is
        // missing, the snackbar shows the message alone.
        if (btnTxt != null && listener != null) {
            snackbar.setAction(btnTxt, listener)
            snackbar.show()

            // Reads the snackbar's private mView field by reflection. Any failure prints the stack
            // trace and yields null, which skips the styling but still leaves the snackbar shown.
            val mView = try {
                val field = snackbar.javaClass.getDeclaredField("mView")
                field.setAccessible(true)
                field.get(snackbar) as Snackbar.SnackbarLayout
            } catch (ex: Throwable) {
                ex.printStackTrace()
                null
            }

            // Fetches the action Button from the layout's private mActionView field so its look
            // can be changed.
            val mActionView = try {
                if (mView != null) {
                    val field = mView.javaClass.getDeclaredField("mActionView")
                    field.setAccessible(true)
                    field.get(mView) as Button
                } else {
                    null
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
                null
            }

            mActionView?.apply {
                // setPadding takes raw pixels, so these constants are pixels rather than dp. Top
                // and bottom padding are kept as they were.
                val left = SNACKBAR_ACTION_PADDING_LEFT
                val right = SNACKBAR_ACTION_PADDING_RIGHT
                setPadding(left, paddingTop, right, paddingBottom)
                setTextColor(snackbarProperties.actionTextColor)
                // A negative size, such as the default -1, keeps the widget's own size.
                // setTextSize(Float) reads the value as sp.
                if (snackbarProperties.actionTextSize >= 0f) {
                    setTextSize(snackbarProperties.actionTextSize)
                }
                snackbarProperties.actionTextTypeface?.let {
                    setTypeface(it)
                }
            }
        }

        snackbar.show()

        // Repeats the reflective lookup so the message is styled whether or not an action was set.
        val mView = try {
            val field = snackbar.javaClass.getDeclaredField("mView")
            field.setAccessible(true)
            field.get(snackbar) as Snackbar.SnackbarLayout
        } catch (ex: Throwable) {
            ex.printStackTrace()
            null
        }

        val mMessageView = try {
            if (mView != null) {
                val field = mView.javaClass.getDeclaredField("mMessageView")
                field.setAccessible(true)
                field.get(mView) as TextView
            } else {
                null
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
            null
        }

        // The colors are always applied and default to white. The size and typeface are applied
        // only when they have been set.
        mMessageView?.apply {
            setTextColor(snackbarProperties.messageTextColor)
            if (snackbarProperties.messageTextSize >= 0f) {
                setTextSize(snackbarProperties.messageTextSize)
            }
            snackbarProperties.messageTextTypeface?.let {
                setTypeface(it)
            }
        }

        // The delayed task holds only a weak reference, so it does not keep the snackbar alive.
        // With the default 4000 ms, the snackbar is dismissed four seconds after it is shown
        // unless it was collected sooner.
        val ref = WeakReference(snackbar)
        this.snackbar = snackbar

        // Schedules the dismissal through UIThread with the given timeout.
        UIThread.postDelayed(timeout) {
            ref.get()?.dismiss()
            ref.clear()
        }
        return true
    }

    /**
     * Runs at the start of every showSnackbar call, so only the newest snackbar is tracked.
     */
    fun tryCancelSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once this is cleared, showSnackbar returns false, and the wrapping and layout swaps
        // return early.
        coordinatorLayout = null
    }

    fun setStatusBarColorRes(@ColorRes color19: Int, @ColorRes color21: Int) {
    }

    fun setStatusBarColor(@ColorInt color19: Int, @ColorInt color21: Int) {
    }

    /**
     * With a null root, the layout's root gets no layout params from a parent and is not attached
     * to anything.
     */
    fun inflate(@LayoutRes res: Int): View = layoutInflater.inflate(res, null)

    /**
     * When vg is non-null, the inflated view is attached to vg, and vg itself is returned.
     */
    fun inflate(@LayoutRes res: Int, vg: ViewGroup?): View =
        layoutInflater.inflate(res, vg)

    /**
     * Inflates with the style resource applied as a theme overlay through ContextThemeWrapper. A
     * non-null vg again receives the view.
     */
    fun inflate(@LayoutRes res: Int, vg: ViewGroup?, style: Int): View =
        View.inflate(ContextThemeWrapper(this, style), res, vg)

    /**
     * Обернуть [coordinatorLayout] в новый фрэймлэйаут, если такая возможность доступна (существует).
     */
    fun wrapCoordinatorLayout() {
        // Returns at once if wrapping has already been done, so repeated calls are harmless.
        if (wrapperLayout != null) {
            return
        }

        val cl = coordinatorLayout ?: return
        val parent = cl.parent
        // Only a ViewGroup parent can hand over the coordinator's position, so with any other
        // parent nothing is changed.
        if (parent == null || parent !is ViewGroup) {
            return
        }

        // The index is read before removal so the wrapper can go back into the same slot.
        val index = parent.indexOfChild(cl)
        parent.removeView(cl)

        val fl = FrameLayout(this)
        val lp = cl.layoutParams
        // The wrapper takes over the coordinator's old width and height, or fills the parent when
        // there were no params. Other fields, such as margins, are not carried over.
        if (lp == null) {
            fl.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        } else {
            fl.layoutParams = FrameLayout.LayoutParams(lp.width, lp.height)
        }

        // Inside the wrapper, the coordinator fills the whole area and is centered.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        params.gravity = Gravity.CENTER
        cl.layoutParams = params

        fl.addView(cl)
        // The wrapper takes the coordinator's former position in the parent.
        parent.addView(fl, index)

        wrapperLayout = fl
    }

    /**
     * Отображение загрузки вместо контента.
     *
     * Анимаци замены контента будет выполнена в [showContentLayout]
     */
    fun showPreloadingLayout() {
        // Already in the preloading state, so nothing is added again.
        if (layoutState == PRELOADING_STATE) {
            return
        }

        // The state is recorded before the wrapper checks. If the activity is not wrapped yet, the
        // state still changes, and a repeat call then returns at the check above.
        layoutState = PRELOADING_STATE

        val fl = wrapperLayout ?: return
        val cl = coordinatorLayout ?: return

        var isContentExist = false
        // Confirms that the coordinator is a direct child of the wrapper, and throws
        // IllegalStateException otherwise.
        for (i in 0 until fl.childCount) {
            if (cl == fl.getChildAt(i)) {
                isContentExist = true
                break
            }
        }

        if (!isContentExist) {
            throw IllegalStateException("Вьюха с контентом не содержиться в врапере!")
        }

        // The container spans the full width, takes the height of its content, and is centered in
        // the wrapper.
        val preloadingWrapperLayout = FrameLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }

            addView(createPreloadingLayout())

            // View.generateViewId is available only from API 17, so older devices use cl.id + 1.
            // On newer ones, if the generated id equals the coordinator's, say both are 5, the id
            // becomes 6.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                id = cl.id + 1
            } else {
                id = View.generateViewId()
                if (id == cl.id) {
                    id = cl.id + 1
                }
            }

            visibility = View.GONE
        }

        // The content is hidden at once, and the preloading view appears without animation. Only
        // the return to content is animated.
        cl.visibility = View.GONE
        fl.addView(preloadingWrapperLayout)
        preloadingWrapperLayout.visibility = View.VISIBLE

        preloadingLayout = preloadingWrapperLayout
    }

    /**
     * Отображение контента активити вместо загрузки.
     */
    fun showContentLayout() {
        if (layoutState == CONTENT_STATE) {
            return
        }

        // Like showPreloadingLayout, this records the state before checking for the wrapper and
        // coordinator.
        layoutState = CONTENT_STATE

        val fl = wrapperLayout ?: return
        val cl = coordinatorLayout ?: return

        var isContentExist = false
        for (i in 0 until fl.childCount) {
            if (cl == fl.getChildAt(i)) {
                isContentExist = true
                break
            }
        }

        if (!isContentExist) {
            throw IllegalStateException("Вьюха с контентом не содержиться в врапере!")
        }

        // With no preloading view present, the method returns here, and the coordinator's
        // visibility stays as it was.
        val pl = preloadingLayout ?: return

        // Предыдущие анимации - побоку!
        pl.animation?.cancel()
        // Any running animation is cleared first, so the fade starts from the view's current
        // alpha.
        pl.clearAnimation()
        pl.visibility = View.VISIBLE
        // Fades the preloading view out over 100 ms with acceleration, and the listener then
        // removes it from the wrapper.
        pl.animate()
            .setDuration(PRELOADING_FADE_OUT_MILLIS)
            .setInterpolator(AccelerateInterpolator())
            .alpha(0.0f)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                    // IGNORED
                }

                override fun onAnimationEnd(animation: Animator) {
                    pl.visibility = View.GONE
                    fl.removeView(pl)
                }

                // A cancelled fade also removes the view, so an interrupted animation leaves
                // nothing behind in the wrapper.
                override fun onAnimationCancel(animation: Animator) {
                    pl.visibility = View.GONE
                    fl.removeView(pl)
                }

                override fun onAnimationStart(animation: Animator) {
                    // IGNORED
                }
            }).start()

        // Предыдущие анимации - побоку!
        cl.animation?.cancel()
        cl.clearAnimation()
        // The content fades in from alpha 0 to 1 over 180 ms, at the same time as the preloading
        // fade-out.
        cl.visibility = View.VISIBLE
        cl.alpha = 0.0f
        cl.animate().setDuration(CONTENT_FADE_IN_MILLIS).setInterpolator(
            DecelerateInterpolator()
        )
            .alpha(1.0f)
            .start()

        // Cleared right away, since the animation listener keeps its own reference to the view.
        preloadingLayout = null
    }

    /**
     * Создать вьюху, которую нужно отображать во время загрузки.
     */
    public open fun createPreloadingLayout(): View {
        // By default this is an empty View. Subclasses override it to provide the real
        // placeholder.
        return View(this)
    }

    /**
     * The lookup runs on first access to the Lazy's value and is then cached, so it can be
     * declared before the layout is set.
     */
    fun <T> findLazy(@IdRes res: Int): Lazy<T> = lazy {
        find<T>(res)
    }

    /**
     * The cast to T is unchecked, so a wrong type surfaces where the caller uses the result, not
     * here.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> find(@IdRes res: Int): T =
        findViewById<View>(res) as T

    /**
     * Получить [ViewContext] этой активити.
     */
    val viewContext: ViewContext
        get() = object : ViewContext {
            // Each access builds a new object. The theme comes from the activity, while context is
            // the application context.
            override val theme: Resources.Theme get() = this@ViewActivity.theme

            override val viewInflater: ViewInflater
                get() = object : ViewInflater {
                    override fun inflate(id: Int): View {
                        return this@ViewActivity.inflate(id)
                    }
                }

            override val context: Context get() = this@ViewActivity.applicationContext
        }

    /**
     * The sizes default to -1, meaning unset, and the colors default to white. Changes are read by
     * showSnackbar each time it styles a snackbar.
     */
    class SnackbarProperties {
        var actionTextSize: Float = -1f
        var messageTextSize: Float = -1f
        var actionTextTypeface: Typeface? = null
        var messageTextTypeface: Typeface? = null
        var actionTextColor: Int = Color.WHITE
        var messageTextColor: Int = Color.WHITE
    }

    public companion object {
        const val TAG = "ViewActivity"

        public const val DEFAULT_SNACKBAR_TIMEOUT_MILLIS: Long = 4000

        private const val CONTENT_FADE_IN_MILLIS: Long = 180
        private const val PRELOADING_FADE_OUT_MILLIS: Long = 100

        /**
         * Отображаемая вместо контента загрузка во фрейм.
         */
        private const val PRELOADING_STATE: Int = 0

        /**
         * Отображаемый реальный контент пользователю.
         */
        private const val CONTENT_STATE: Int = 1

        /**
         * These are raw pixel values, passed straight to setPadding on the action button.
         */
        const val SNACKBAR_ACTION_PADDING_LEFT = 16

        const val SNACKBAR_ACTION_PADDING_RIGHT = 16
    }
}
