/*
 * Lets ImageView measure itself, then replaces the height with the measured width, so the parent's
 * height spec has no effect on the result.
 */
package utils

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An ImageView as tall as it is wide.
 */
open class SquareImageView : ImageView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Example: measured at 120 x 80 px, the view ends up 120 x 120.
        setMeasuredDimension(measuredWidth, measuredWidth)
    }
}
