package utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.os.Build
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An ImageView whose content is cut to the largest circle centred in the view.
 */
open class CircleImageView : ImageView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val circle = Path()

    init {
        // Hardware canvases clip to a path only from API 18.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        circle.reset()
        circle.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW)
        val saved = canvas.save()
        canvas.clipPath(circle)
        super.onDraw(canvas)
        canvas.restoreToCount(saved)
    }
}
