/*
 * Shows a five-star rating dialog at most once every three days, until the user picks a rating
 * that turns it off. Callers use tryShow, which reads an enabled flag and a last-shown time from
 * private shared preferences through PreferenceStore, then builds and shows the dialog. Pressing a
 * star fills it and every star before it. Releasing inside that same star applies the rating,
 * which may clear the flag and open the store page, and then dismisses the dialog. The flag and
 * the timestamp are the only state shared between the dialog instance and the companion.
 */
package com.prinevo.sociali.dialogs.rateMeDialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.ImageButton
import com.prinevo.sociali.R
import utils.network.NetworkUtils
import java.util.concurrent.TimeUnit

/**
 * Every constructor runs init, so the dialog is fully built when it is created and needs no
 * further setup before show.
 */
class RateMeDialog : Dialog {

    /**
     * Inflated, without a parent view, on its first access inside init.
     */
    private val rootView: View by lazy { layoutInflater.inflate(R.layout.dialog_fragment_rate_me, null) }
    /**
     * Guards init so the listeners and window setup run only once per instance.
     */
    private var initialized = false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, theme: Int) : super(context, theme) {
        init()
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener) : super(context, cancelable, cancelListener) {
        init()
    }

    private fun init() {
        if (!initialized) {
            initialized = true

            val star1ImageButton: ImageButton = rootView.findViewById(R.id.star1ImageButton)
            val star2ImageButton: ImageButton = rootView.findViewById(R.id.star2ImageButton)
            val star3ImageButton: ImageButton = rootView.findViewById(R.id.star3ImageButton)
            val star4ImageButton: ImageButton = rootView.findViewById(R.id.star4ImageButton)
            val star5ImageButton: ImageButton = rootView.findViewById(R.id.star5ImageButton)

            // One listener serves all five stars and tells them apart by comparing the touched
            // view with each button.
            val onTouchListener = object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    when (event.action) {
                        // Pressing gives feedback at once. The touched star and all stars to its
                        // left are filled and the rest are outlined; for example, pressing star 3
                        // fills stars 1 to 3 and outlines 4 and 5. Nothing is saved here, so a
                        // release outside the star leaves the stars drawn this way and the dialog
                        // open.
                        MotionEvent.ACTION_DOWN -> {
                            when (v) {
                                star1ImageButton -> {
                                    star1ImageButton.setImageResource(R.drawable.ic_star_24dp_fill)
                                    star2ImageButton.setImageResource(R.drawable.ic_star_24dp_stroke)
                                    star3ImageButton.setImageResource(R.drawable.ic_star_24dp_stroke)
                                    star4ImageButton.setImageResource(R.drawable.ic_star_24dp_stroke)
                                    star5ImageButton.setImageResource(R.drawable.ic_star_24dp_stroke)
                                }
                                star2ImageButton -> {
                                    star1ImageButton.setImageResource(R.drawable.ic_star_24dp_fill)
                                    star2ImageButton.setImageResource(R.drawable.ic_star_24dp_fill)
                                    star3ImageButton.setImageResource(R.drawable.ic_star_24dp_stroke)
                                    star4ImageButton.setImageResource(R.drawable.ic_star_24dp_stroke)
                                    star5ImageButton.setImageResource(R.drawable.ic_star_24dp_stroke)
                                }
                                star3ImageButton -> {
                                    star1ImageButton.setImageResource(R.drawable.ic_star_24dp_fill)
                                    star2ImageButton.setImageResource(R.drawable.ic_star_24dp_fill)
                                    star3ImageButton.setImageResource(R.drawable.ic_star_24dp_fill)
                                    star4ImageButton.setImageResource(R.drawable.ic_star_24dp_stroke)
                                    star5ImageButton.setImageResource(R.drawable.ic_star_24dp_stroke)
                                }
                                star4ImageButton -> {
                                    star1ImageButton.setImageResource(R.drawable.ic_star_24dp_fill)
                                    star2ImageButton.setImageResource(R.drawable.ic_star_24dp_fill)
                                    star3ImageButton.setImageResource(R.drawable.ic_star_24dp_fill)
                                    star4ImageButton.setImageResource(R.drawable.ic_star_24dp_fill)
                                    star5ImageButton.setImageResource(R.drawable.ic_star_24dp_stroke)
                                }
                                star5ImageButton -> {
                                    star1ImageButton.setImageResource(R.drawable.ic_star_24dp_fill)
                                    star2ImageButton.setImageResource(R.drawable.ic_star_24dp_fill)
                                    star3ImageButton.setImageResource(R.drawable.ic_star_24dp_fill)
                                    star4ImageButton.setImageResource(R.drawable.ic_star_24dp_fill)
                                    star5ImageButton.setImageResource(R.drawable.ic_star_24dp_fill)
                                }
                            }
                        }
                        // The rating counts only if the release point is still inside the pressed
                        // star, so sliding away cancels it.
                        MotionEvent.ACTION_UP -> {
                            applyEventForViewArea(v, event) {
                                // Low ratings only disable the dialog; high ratings also open the store page
                                if (v == star1ImageButton) {
                                    disable(context)
                                } else if (v == star2ImageButton) {
                                    disable(context)
                                } else if (v == star3ImageButton) {
                                } else if (v == star4ImageButton) {
                                    disable(context)
                                    openMarket()
                                } else if (v == star5ImageButton) {
                                    disable(context)
                                    openMarket()
                                }
                                dismiss()
                            }
                        }
                    }
                    // Consuming every event, ACTION_DOWN included, is what makes Android deliver
                    // the matching ACTION_UP to this listener. It also means the buttons' own
                    // click handling never runs.
                    return true
                }
            }

            star1ImageButton.setOnTouchListener(onTouchListener)
            star2ImageButton.setOnTouchListener(onTouchListener)
            star3ImageButton.setOnTouchListener(onTouchListener)
            star4ImageButton.setOnTouchListener(onTouchListener)
            star5ImageButton.setOnTouchListener(onTouchListener)

            // Must come before setContentView, because Android rejects window features requested
            // after content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(rootView)

            // Clears the default dialog window background so only the inflated layout is drawn.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Runs function only when the event's screen coordinates lie strictly inside the view's
     * on-screen bounds, and discards its result. For example, a 50 by 40 view at screen position
     * (100, 200) accepts a release at (120, 230) but not at (100, 230) or (150, 230), because the
     * edges are excluded.
     */
    private fun <R> applyEventForViewArea(view: View, event: MotionEvent, function: () -> R) {
        val motionX = event.rawX
        val motionY = event.rawY
        val startPosition = intArrayOf(0, 0)
        // Raw event coordinates are screen-based, so the view's position is taken on screen as
        // well, not relative to its parent.
        view.getLocationOnScreen(startPosition)
        val startX = startPosition[0]
        val startY = startPosition[1]
        val stopX = startX + view.width
        val stopY = startY + view.height
        if (motionX > startX && motionY > startY && motionX < stopX && motionY < stopY) {
            function.invoke()
        }
    }

    private fun openMarket() {
        NetworkUtils.openCurrentAppOnPlayMarket(context)
    }

    companion object {

        private const val PREFS_NAME = "rate_me_dialog_flags"

        private const val ENABLED_KEY = "is_enabled"
        private const val LOST_SHOW_TIME_KEY = "lost_show_time"

        /**
         * Does nothing once the flag is cleared. For example, the first call finds no stored time,
         * records now and shows nothing. A call two days later does nothing. A call three or more
         * days after the stored time records the new time and shows the dialog.
         */
        fun tryShow(activity: Activity) {
            val store = PreferenceStore(activity)
            if (store.isEnabled()) {
                val now = System.currentTimeMillis()
                // Passing now as the default lets a missing timestamp be detected by comparing the
                // result with now.
                val lastShowTime = store.getShowTime(now)
                if (lastShowTime == now) {
                    store.saveShowTime(now)
                } else {
                    // The time is saved before show, so the three-day wait restarts even if the
                    // dialog is dismissed without a rating.
                    if (now - lastShowTime >= TimeUnit.DAYS.toMillis(3)) {
                        store.saveShowTime(now)
                        RateMeDialog(activity).show()
                    }
                }
            }
        }

        /**
         * Returns true when nothing has been stored yet.
         */
        fun isEnabled(context: Context): Boolean {
            return PreferenceStore(context).isEnabled()
        }

        /**
         * Private, but the dialog's star handlers can reach it because they belong to the same
         * class.
         */
        private fun disable(context: Context) {
            PreferenceStore(context).disable()
        }

        /**
         * A thin wrapper over one private preferences file that keeps no values of its own, so
         * every instance reads the current stored state.
         */
        private class PreferenceStore(
                private val context: Context
        ) {

            /**
             * Looked up again on each access rather than cached.
             */
            private val preferences: SharedPreferences get() = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            /**
             * Each access calls edit() again, so every write chains its put and its apply on the
             * same editor. The apply call writes asynchronously.
             */
            private val editor: SharedPreferences.Editor get() = preferences.edit()

            fun saveShowTime(time: Long) {
                editor.putLong(LOST_SHOW_TIME_KEY, time).apply()
            }

            fun getShowTime(defaultValue: Long): Long {
                return preferences.getLong(LOST_SHOW_TIME_KEY, defaultValue)
            }

            fun isEnabled(): Boolean {
                return getBoolean(ENABLED_KEY, true)
            }

            fun disable() {
                putBoolean(ENABLED_KEY, false)
            }

            fun getBoolean(name: String, defaultValue: Boolean): Boolean {
                return preferences.getBoolean(name, defaultValue)
            }

            fun putBoolean(name: String, value: Boolean) {
                editor.putBoolean(name, value).apply()
            }

        }

    }
}
