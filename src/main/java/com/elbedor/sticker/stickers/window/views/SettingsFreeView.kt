/*
 * Builds a floating settings panel whose seek bars edit a sticker's alpha, width and height, and
 * hands user changes to a subclass through the abstract setters. The init block inflates the
 * layout into a FreeView and fits the Config values into seek bar ranges. It also wires a
 * MoveEngine to the drag handle, so the panel can be dragged within the screen size reported by
 * ScreenMetrics, and hooks up the clear and close buttons. Config checks its own ranges when it is
 * constructed, so a panel is only built from consistent limits.
 */
package com.elbedor.sticker.stickers.window.views

import android.content.Context
import android.support.annotation.LayoutRes
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import com.elbedor.sticker.R
import com.elbedor.sticker.agregator.storage.LogsStorageHolder

abstract class SettingsFreeView(val context: Context, config: Config) {

    companion object {
        private const val TAG = "SettingsFreeView"

        private const val ALPHA = 0.8f
    }

    /**
     * Declared before the init block, so it already exists when init reads its view.
     */
    private val freeView: FreeView =
            FreeView(inflate(R.layout.view_sticker_settings),
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, ALPHA)

    private val view: View
    private val windowLayoutParams: WindowManager.LayoutParams
        get() = freeView.layoutParams

    private val screenMetrics: ScreenMetrics

    private val closeSettingsImageButton: ImageButton

    init {

        view = freeView.view
        screenMetrics = ScreenMetrics(context)
        closeSettingsImageButton = view.findViewById(R.id.closeSettingsImageButton) as ImageButton

        val minAlpha: Int
        val maxAlpha: Int
        val alpha: Int

        log("config: $config")

        // Alpha fractions become integer percents, truncated toward zero: 0.355f gives 35.
        run {
            minAlpha = (config.minAlpha * 100f).toInt()
            maxAlpha = (config.maxAlpha * 100f).toInt()
            alpha = (config.alpha * 100f).toInt()
        }


        // Keeps min within 0..99 and max within 1..100. For example, minAlpha 1.2f gives 120,
        // which becomes 99, and maxAlpha 1.5f gives 150, which becomes 100.
        run {
            val min: Int = if (minAlpha >= 100) {
                99
            } else if (minAlpha < 0) {
                0
            } else {
                minAlpha
            }

            val max: Int = if (maxAlpha > 100) {
                100
            } else if (maxAlpha <= 0) {
                1
            } else {
                maxAlpha
            }

            // Puts the starting progress inside the clamped range: alpha 1.2f gives 120, which
            // drops to a max of 100.
            val value: Int = if (alpha < min) {
                min
            } else if (alpha > max) {
                max
            } else {
                alpha
            }

            log("alpha min progress: $min, alpha max progress: $max, alpha: $value")

            val seekBar = view.findViewById(R.id.alphaSeekBar) as SeekBar

            val alphaSeekBarWrapper = RangeSeekBarWrapper(seekBar, min, max)
            alphaSeekBarWrapper.setProgress(value)
            alphaSeekBarWrapper.setListener(object : RangeSeekBarWrapper.ProgressListener {
                override fun onChange(fromUser: Boolean, progress: Int, minProgress: Int, maxProgress: Int) {

                    // Turns the percent back into a fraction, so 80 gives 0.8f, capped at 1f. Only
                    // user-driven changes reach setAlpha; other changes are only logged.
                    val alpha = progress / 100f
                    log("alpha value int: $progress, from user: $fromUser")
                    if (fromUser) {

                        this@SettingsFreeView.setAlpha(if (alpha > 1f) 1f else alpha)
                        log("alpha value float: ${if (alpha > 1f) 1f else alpha}, from user: $fromUser")
                    }
                }
            })
        }

        val moveImageView: ImageView = view.findViewById(R.id.moveSettingsImageView) as ImageView

        moveImageView.apply {
            isClickable = true
            isFocusable = true
        }

        // Gives MoveEngine the panel's live size and position and the screen bounds, where the
        // height excludes the status bar. New positions are applied through freeView.setPosition.
        // The view's width and height are read on each call, so they reflect the current layout.
        val callback = object : MoveEngine.Callback {

            override fun getViewWidth() = freeView.view.width

            override fun getViewHeight() = freeView.view.height

            override fun getScreenWidth() = screenMetrics.availableWidth

            override fun getScreenHeight() = screenMetrics.availableHeight

            override fun changePosition(x: Int, y: Int) {
                freeView.setPosition(x, y)
            }

            override fun getX(): Int {
                return freeView.layoutParams.x
            }

            override fun getY(): Int {
                return freeView.layoutParams.y
            }

        }

        moveImageView.setOnTouchListener(MoveEngine(callback))


        //  WIDTH

        run {

            // Uses the Config limits and starting width as they are, without clamping, because
            // Config's init has already checked them. The progress is set before the listener is
            // attached.
            RangeSeekBarWrapper(view.findViewById(R.id.widthSeekBar) as SeekBar, config.minWidth, config.maxWidth)
                    .apply {
                        setProgress(config.width)
                        setListener(object : RangeSeekBarWrapper.ProgressListener {
                            override fun onChange(fromUser: Boolean, progress: Int, minProgress: Int, maxProgress: Int) {
                                log("width value: $progress, from user: $fromUser")
                                if (fromUser) {
                                    this@SettingsFreeView.setWidth(progress)
                                }
                            }
                        })
                    }
        }

        //  HEIGHT

        run {

            // Same setup as width: the Config limits are used as they are, and the starting height
            // is set before the listener is attached.
            RangeSeekBarWrapper(view.findViewById(R.id.heightSeekBar) as SeekBar, config.minHeight, config.maxHeight)
                    .apply {
                        setProgress(config.height)
                        setListener(object : RangeSeekBarWrapper.ProgressListener {
                            override fun onChange(fromUser: Boolean, progress: Int, minProgress: Int, maxProgress: Int) {
                                log("height value: $progress, from user: $fromUser")
                                if (fromUser) {
                                    this@SettingsFreeView.setHeight(progress)
                                }
                            }
                        })
                    }
        }

        //  CLEAR LOGS

        (view.findViewById(R.id.clearButton) as Button).run {
            // Clears the logs kept by LogsStorageHolder; no sticker setting is changed.
            setOnClickListener { LogsStorageHolder.clear() }
        }

        // Only hides the panel; show() brings back the same FreeView with its current seek bar
        // state.
        closeSettingsImageButton.setOnClickListener { gone() }
    }

    val isShowed: Boolean
        get() = freeView.isShowed

    fun show() {
        freeView.show()
    }

    fun gone() {
        freeView.gone()
    }

    /**
     * Reached only from user seek bar changes, with values inside that seek bar's range.
     */
    abstract fun setWidth(width: Int)

    abstract fun setHeight(height: Int)

    abstract fun setAlpha(alpha: Float)

    /**
     * With a null root, the layout_ attributes on the layout's root element are not applied.
     */
    private fun inflate(@LayoutRes layoutId: Int) =
            layoutInflater().inflate(layoutId, null)

    private fun layoutInflater() =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    private fun log(message: String) {
        Log.i(TAG, message)
    }

    /**
     * Alpha values are fractions, where 0.8f means 80 on the seek bar, while width and height are
     * integers used directly as seek bar limits. maxAlpha has no upper check, so alpha may exceed
     * 1f; the panel clamps it when building the seek bar.
     */
    data class Config(
            val minAlpha: Float,
            val maxAlpha: Float,
            val minWidth: Int,
            val maxWidth: Int,
            val minHeight: Int,
            val maxHeight: Int,
            val alpha: Float,
            val width: Int,
            val height: Int
    ) {

        /**
         * Checks are run in order and stop at the first failure. For example, minWidth 0 with
         * maxWidth 100 passes the ordering check, then fails the positivity check.
         */
        init {
            if (maxAlpha < minAlpha) {
                throw IllegalArgumentException("min alpha ($minAlpha) > max alpha ($maxAlpha)!")
            }

            if (minWidth > maxWidth) {
                throw IllegalArgumentException("min width ($minWidth) > max width ($maxWidth)!")
            }

            if (minHeight > maxHeight) {
                throw IllegalArgumentException("min height ($minHeight) > max height ($maxHeight)!")
            }

            if (minWidth <= 0) {
                throw IllegalArgumentException("min width ($minWidth) incorrect!")
            }

            if (minHeight <= 0) {
                throw IllegalArgumentException("min height ($minHeight) incorrect!")
            }

            if (minAlpha < 0f) {
                throw IllegalArgumentException("min alpha ($minAlpha) incorrect!")
            }

            // The starting values must lie inside their ranges; these checks throw without a
            // message, so a failure here gives no detail.
            if (height < minHeight) {
                throw IllegalArgumentException()
            }

            if (height > maxHeight) {
                throw IllegalArgumentException()
            }

            if (width < minWidth) {
                throw IllegalArgumentException()
            }

            if (width > maxWidth) {
                throw IllegalArgumentException()
            }

            if (alpha < minAlpha) {
                throw IllegalArgumentException()
            }

            if (alpha > maxAlpha) {
                throw IllegalArgumentException()
            }
        }
    }
}
