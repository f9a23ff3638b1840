/*
 * Builds a floating sticker window from two inflated layouts, with the console layout nested
 * inside the frame layout's content area and the frame handed to a lazily built FreeView at a
 * default pixel size and alpha. A drag handle feeds a MoveEngine, whose callbacks read the current
 * window params and available screen size, push new positions through FreeView and refresh the
 * W/H/X/Y label. The settings button opens a SettingsFreeView whose overrides write alpha, width
 * and height straight into the same FreeView. show starts the console after showing the frame, and
 * gone hides the frame, the console and any settings window.
 */
package com.elbedor.sticker.stickers.window.views

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.support.annotation.LayoutRes
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.elbedor.sticker.R
import com.elbedor.sticker.Sticker

class StickerFreeView(
        val context: Context,
        val callback: Callback)
{

    /**
     * Both layouts are inflated with no parent, so their root layout params are dropped; that is
     * why init assigns frameView.layoutParams itself.
     */
    val consoleView: View = inflate(R.layout.view_sticker_console)
    val frameView: View = inflate(R.layout.view_sticker)

    /**
     * Property initializers run in declaration order, so every findViewById on frameView must come
     * after frameView is inflated.
     */
    private val contentFrameLayout: FrameLayout = this.frameView.findViewById(R.id.contentFrameLayout)

    val consoleManager = ConsoleManager(this.consoleView)

    private val moveImageView: ImageView = this.frameView.findViewById(R.id.moveImageView)
    private val settingsImageButton: ImageButton = this.frameView.findViewById(R.id.settingsImageButton)
    private val exitImageButton: ImageButton = this.frameView.findViewById(R.id.exitImageButton)
    private val reportImageButton: ImageButton = this.frameView.findViewById(R.id.reportImageButton)

    private val infoTextView: TextView = this.frameView.findViewById(R.id.infoTextView)

    private val screenMetrics: ScreenMetrics = ScreenMetrics(this.context)


    /**
     * Lazy, so the window service is looked up only when display is first read.
     */
    private val windowManager: WindowManager by lazy {
        this.windowManager(this.context)
    }


    /**
     * First built by the updateInfo call at the end of init. The sizes are converted from dp, so
     * at density 2.0 the window starts at 360 x 260 px.
     */
    private val freeView: FreeView by lazy {
        FreeView(
                this.frameView,
                this.dpToPx(DEFAULT_WIDTH_DP),
                this.dpToPx(DEFAULT_HEIGHT_DP),
                DEFAULT_ALPHA
        )
    }


    /**
     * The getters below read from FreeView on every access, so callers always see the latest size
     * and params rather than a snapshot.
     */
    private val display: Display
        get() = this.windowManager.defaultDisplay

    private val windowLayoutParams: WindowManager.LayoutParams
        get() = this.freeView.layoutParams

    private val viewWidth: Int
        get() = this.freeView.width

    private val viewHeight: Int
        get() = this.freeView.height


    /**
     * Holds a settings window only between showSettings and goneSettings, and is replaced once the
     * old window is no longer showing.
     */
    private var settingsFreeView: SettingsFreeView? = null


    val isShowed: Boolean
        get() = this.freeView.isShowed


    init {

        val point = Point()
        this.display.getSize(point)

        this.frameView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)

        // Closes everything and then notifies the owner. Returning false reports the long click as
        // not consumed.
        this.exitImageButton.setOnLongClickListener {
            this.consoleManager.dismiss()
            this.gone()
            this.callback.onClosed()
            false
        }

        // Puts the console inside the frame, which becomes its parent view.
        this.contentFrameLayout.addView(this.consoleView)

        this.moveImageView.isClickable = true
        this.moveImageView.isFocusable = true
        // MoveEngine reads sizes and positions through these callbacks on each call, so width and
        // height come from the window params rather than from the measured view.
        this.moveImageView.setOnTouchListener(MoveEngine(
                object : MoveEngine.Callback {

                    override fun getViewWidth(): Int {
                        return this@StickerFreeView.windowLayoutParams.width
                    }

                    override fun getViewHeight(): Int {
                        return this@StickerFreeView.windowLayoutParams.height
                    }

                    override fun getScreenWidth(): Int {
                        return this@StickerFreeView.screenMetrics.availableWidth
                    }

                    override fun getScreenHeight(): Int {
                        return this@StickerFreeView.screenMetrics.availableHeight
                    }

                    // The label pairs FreeView's current width and height with the new
                    // coordinates.
                    override fun changePosition(x: Int, y: Int) {
                        this@StickerFreeView.freeView.setPosition(x, y)
                        this@StickerFreeView.updateInfo(
                                this@StickerFreeView.viewWidth,
                                this@StickerFreeView.viewHeight,
                                x,
                                y
                        )
                    }

                    override fun getX(): Int {
                        return this@StickerFreeView.windowLayoutParams.x
                    }

                    override fun getY(): Int {
                        return this@StickerFreeView.windowLayoutParams.y
                    }
                }
        ))

        this.settingsImageButton.setOnClickListener { this.showSettings() }

        // Logs heap figures in whole megabytes, using integer division. For example, total 64 and
        // free 16 give used 48 and 75%.
        this.reportImageButton.setOnClickListener {
            val runtime = Runtime.getRuntime()
            val megaBytes = 1024L * 1024L
            val maxMemory = runtime.maxMemory() / megaBytes
            val freeMemory = runtime.freeMemory() / megaBytes
            val totalMemory = runtime.totalMemory() / megaBytes
            val usedMemory = totalMemory - freeMemory
            val usedPercent = (usedMemory.toFloat() / totalMemory.toFloat() * 100f).toInt()
            val text = """
                |
                |max: $maxMemory
                |free: $freeMemory mb
                |total: $totalMemory mb
                |used: $usedMemory mb, ($usedPercent%)
                |""".trimMargin()
            Sticker.i("memory info", text)
        }

        // The first label uses the frame view's measured size and view coordinates, not the window
        // params that later moves report.
        this.updateInfo(
                this.freeView.view.measuredWidth,
                this.freeView.view.measuredHeight,
                this.freeView.view.x.toInt(),
                this.freeView.view.y.toInt()
        )

    }

    /**
     * An open settings window is left alone. A stale reference to one that is no longer showing is
     * dropped and a new window is built. Alpha is bounded to 0.1–0.9, and size runs from 130 dp up
     * to the available screen size.
     */
    private fun showSettings() {
        this.settingsFreeView?.apply {
            if (isShowed) return
            else this@StickerFreeView.settingsFreeView = null
        }
        val point = Point()
        this.display.getSize(point)
        this.settingsFreeView = object : SettingsFreeView(
                this@StickerFreeView.context,
                SettingsFreeView.Config(
                        minAlpha = MIN_ALPHA,
                        maxAlpha = MAX_ALPHA,
                        minWidth = this@StickerFreeView.dpToPx(MIN_WIDTH_DP),
                        maxWidth = this@StickerFreeView.screenMetrics.availableWidth,
                        minHeight = this@StickerFreeView.dpToPx(MIN_HEIGHT_DP),
                        maxHeight = this@StickerFreeView.screenMetrics.availableHeight,
                        alpha = this@StickerFreeView.freeView.alpha,
                        width = this@StickerFreeView.freeView.width,
                        height = this@StickerFreeView.freeView.height
                )
        ) {
            override fun setAlpha(alpha: Float) {
                this@StickerFreeView.freeView.alpha = alpha
            }

            override fun setWidth(width: Int) {
                this@StickerFreeView.freeView.width = width
            }

            override fun setHeight(height: Int) {
                this@StickerFreeView.freeView.height = height
            }
        }
        this.settingsFreeView?.show()
    }

    /**
     * Hides any open settings window and clears the reference, so the next showSettings builds a
     * fresh one.
     */
    private fun goneSettings() {
        this.settingsFreeView?.gone()
        this.settingsFreeView = null
    }

    private val resources: Resources
        get() = this.context.resources

    /**
     * Produces text such as "W:360  H:260  X:0  Y:0".
     */
    private fun updateInfo(w: Int, h: Int, x: Int, y: Int) {
        this.infoTextView.text = "W:$w  H:$h  X:$x  Y:$y"
    }


    /**
     * Shows the frame before the console starts.
     */
    fun show() {
        this.freeView.show()
        this.consoleManager.start()
    }

    /**
     * Reached both from owners and from the exit long-click, which also dismisses the console
     * before calling this.
     */
    fun gone() {
        this.freeView.gone()
        this.consoleManager.dismiss()
        this.goneSettings()
    }


    private fun inflate(@LayoutRes res: Int): View {
        val inflater = this.layoutInflater
        return inflater.inflate(res, null)
    }

    private val layoutInflater: LayoutInflater
        get() {
            return this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

    private fun windowManager(context: Context): WindowManager {
        return context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }


    /**
     * Notified only after the exit long-click has hidden the window.
     */
    interface Callback {
        fun onClosed()
    }


    companion object {
        private const val TAG = "StickerFreeView"

        private const val MIN_ALPHA = 0.1f
        private const val MAX_ALPHA = 0.9f
        private const val MIN_WIDTH_DP = 130
        private const val MIN_HEIGHT_DP = 130
        private const val DEFAULT_WIDTH_DP = 180
        private const val DEFAULT_HEIGHT_DP = 130
        private const val DEFAULT_ALPHA = 0.9f
    }


    /**
     * Truncates toward zero, so 130 dp at density 2.625 gives 341.25 px, which becomes 341.
     */
    private fun dpToPx(dp: Int): Int {
        return (dp * this.resources.displayMetrics.density).toInt()
    }

}
