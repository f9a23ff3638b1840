/*
 * Draws a filled circular badge with a short count near the end of a text view, and widens the end
 * padding so the view's own text stops before it. setBadge picks the label and padding and
 * requests a redraw; onDraw then places the circle from the view's current size and centers the
 * label inside it. All badge sizes are dp values converted to pixels once per instance with the
 * app-wide display density.
 */
package com.prinevo.sociali.activities.about

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet

import com.dorteza.android.ContextProvider
import com.dorteza.android.helpers.TypefaceHelper
import com.dorteza.android.views.DortezaTextView
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.base.TypefacePaths

class BadgeTextView : DortezaTextView {

    /**
     * Each size is a dp value times density, truncated to whole pixels; e.g. 16 dp at density 2.75
     * gives 44 px.
     */
    private val innerPadding = (4 * ContextProvider.context.resources.displayMetrics.density).toInt()
    private val endPadding = (16 * ContextProvider.context.resources.displayMetrics.density).toInt()

    private var badgeText: String? = null
    private val textBounds = RectF()
    private val circleBounds = RectF()
    /**
     * Radius is half of badgeWidth, so the oval drawn over circleBounds is a circle, give or take
     * a pixel of truncation.
     */
    private val badgeRadius = (12 * ContextProvider.context.resources.displayMetrics.density).toInt()
    private val badgeWidth = (24 * ContextProvider.context.resources.displayMetrics.density).toInt()
    var badgeValue = 0
        private set

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Colors.accent
    }

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 16f * ContextProvider.context.resources.displayMetrics.density
        style = Paint.Style.FILL
        textAlign = Paint.Align.LEFT
        typeface = TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_REGULAR)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    fun setBadge(badgeValue: Int) {
        this.badgeValue = badgeValue
        // Zero or negative clears the badge and keeps only the base end padding; 1 to 9 show as
        // digits and anything above 9 as "9+". Left, top and bottom padding are left unchanged.
        if (badgeValue <= 0) {
            badgeText = null
            setPadding(paddingLeft, paddingTop, endPadding, paddingBottom)
        } else if (badgeValue > 9) {
            badgeText = "9+"
            // Reserves room for the badge plus a gap; e.g. at density 2 the end padding becomes 32
            // + 48 + 8 = 88 px.
            setPadding(paddingLeft, paddingTop, endPadding + badgeWidth + innerPadding, paddingBottom)
        } else {
            badgeText = badgeValue.toString()
            setPadding(paddingLeft, paddingTop, endPadding + badgeWidth + innerPadding, paddingBottom)
        }

        // Forces a redraw so onDraw picks up the new badgeText.
        invalidate()
    }

    fun hasBadge() = badgeValue > 0

    override fun onDraw(canvas: Canvas) {
        // Drawn first so the badge paints over the normal text view content.
        super.onDraw(canvas)

        val text = badgeText
        val centerY = height / 2f

        if (text != null) {
            circleBounds.top = centerY - badgeRadius
            circleBounds.bottom = centerY + badgeRadius
            // The circle sits endPadding in from the right edge, leaving innerPadding between it
            // and where the text area ends.
            circleBounds.right = width.toFloat() - endPadding
            circleBounds.left = circleBounds.right - badgeWidth

            textBounds.top = circleBounds.top
            textBounds.bottom = circleBounds.bottom
            textBounds.left = circleBounds.left
            textBounds.right = circleBounds.right

            // right and bottom temporarily hold the text's width and height to center it in the circle
            textBounds.right = textPaint.measureText(text, 0, text.length)
            textBounds.bottom = textPaint.descent() - textPaint.ascent()
            // Centers horizontally; e.g. a 48 px circle and 20 px wide text move left by (48 - 20)
            // / 2 = 14.
            textBounds.left += (circleBounds.width() - textBounds.right) / 2.0f
            textBounds.top += (circleBounds.height() - textBounds.bottom) / 2.0f

            val textX = textBounds.left
            // Ascent is negative, so subtracting it puts the baseline low enough for the glyph
            // tops to start at textBounds.top.
            val textY = textBounds.top - textPaint.ascent()

            canvas.drawOval(circleBounds, backgroundPaint)
            canvas.drawText(text, textX, textY, textPaint)
        }
    }

}
