/*
 * Square image view that paints a filled circle with a border behind its image. The colours and
 * border width come from XML attributes read in the two- and three-argument constructors, or from
 * the setters. Each setter calls invalidate so that onDraw repaints with the new value.
 */
package com.prinevo.sociali.activities.main.fragments.top.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.dorteza.android.ContextProvider
import com.prinevo.sociali.R
import utils.ScreenUtils
import utils.SquareImageView

class TopUserImageView : SquareImageView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (attrs != null) {
            // An attribute missing from the XML keeps the field's current value. The exception is
            // the border width, whose fallback is 2 dp converted to pixels rather than the 2f
            // initial value. Any error while reading is printed, and the TypedArray is recycled in
            // every case.
            val a = context.obtainStyledAttributes(attrs, R.styleable.TopUserImageView)
            try {
                circleBackgroundColor = a.getColor(R.styleable.TopUserImageView_circleBackgroundColor, circleBackgroundColor)
                circleBorderColor = a.getColor(R.styleable.TopUserImageView_circleBorderColor, circleBorderColor)
                circleBorderWidth = a.getDimensionPixelSize(R.styleable.TopUserImageView_circleBorderWidth, ScreenUtils.dp2px(ContextProvider.context, 2).toInt()).toFloat()
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                a.recycle()
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (attrs != null) {
            // Reads the same attributes, with the same defaults, as the two-argument constructor.
            val a = context.obtainStyledAttributes(attrs, R.styleable.TopUserImageView)
            try {
                circleBackgroundColor = a.getColor(R.styleable.TopUserImageView_circleBackgroundColor, circleBackgroundColor)
                circleBorderColor = a.getColor(R.styleable.TopUserImageView_circleBorderColor, circleBorderColor)
                circleBorderWidth = a.getDimensionPixelSize(R.styleable.TopUserImageView_circleBorderWidth, ScreenUtils.dp2px(ContextProvider.context, 2).toInt()).toFloat()
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                a.recycle()
            }
        }
    }

    /**
     * The paint is created on its first use in onDraw. Its stroke width is set again before each
     * border draw, so a later setCircleBorderWidth takes effect.
     */
    private val ovalPaintLazy = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.strokeWidth = circleBorderWidth
        }
    }
    private val ovalPaint by ovalPaintLazy
    private var circleBackgroundColor = Color.WHITE;
    private var circleBorderColor = Color.parseColor("#2c303c")
    private var circleBorderWidth = 2f

    private val arcBounds = RectF()

    override fun onDraw(canvas: Canvas) {
        // Radius = (width minus horizontal padding minus one border width) / 2, so the stroke,
        // which is centred on the edge, stays inside the padding. For example, width 100, padding
        // 10+10 and border 4 give (100-20-4)/2 = 38.
        val realWidth = (width - (paddingLeft + paddingRight) - circleBorderWidth) / 2f
        val cx = width / 2f
        // The vertical bounds reuse cx, so the circle is centred vertically only when height
        // equals width. With the example above, the bounds run from 12 to 88 on both axes.
        arcBounds.left = cx - realWidth
        arcBounds.top = cx - realWidth
        arcBounds.right = cx + realWidth
        arcBounds.bottom = cx + realWidth

        // The first pass fills the disc with the background colour; the second strokes the border
        // on the same bounds.
        ovalPaint.style = Paint.Style.FILL
        ovalPaint.color = circleBackgroundColor
        canvas.drawArc(arcBounds, 0f, 360f, false, ovalPaint)

        ovalPaint.style = Paint.Style.STROKE
        ovalPaint.color = circleBorderColor
        ovalPaint.strokeWidth = circleBorderWidth
        canvas.drawArc(arcBounds, 0f, 360f, false, ovalPaint)

        // The image is drawn last, on top of the circle.
        super.onDraw(canvas)
    }

    fun setCircleBorderColor(circleBorderColor: Int) {
        this.circleBorderColor = circleBorderColor
        invalidate()
    }

    /**
     * A new width also shrinks or grows the circle, because onDraw derives the radius from
     * circleBorderWidth.
     */
    fun setCircleBorderWidth(circleBorderWidth: Float) {
        this.circleBorderWidth = circleBorderWidth
        invalidate()
    }

    fun setCircleBackgroundColor(circleBackgroundColor: Int) {
        this.circleBackgroundColor = circleBackgroundColor
        invalidate()
    }
}
