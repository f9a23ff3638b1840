/*
 * Paints a filled pill shape behind a TextView's text. The shape is a circle as wide as the view
 * is tall at each end, joined by a rectangle between the two centers. It is drawn before the
 * superclass draws, so the text lands on top. setBackgroundColor recolors this shape instead of
 * the view background.
 */
package utils.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressWarnings("unused")
public class OvalTextDrawable extends TextView {

    private Paint paint;
    private DrawFilter drawFilter;
    private RectF leftOval = new RectF();
    private RectF rightOval = new RectF();
    private RectF centerRect = new RectF();
    /**
     * Fill color until setBackgroundColor is called; red by default.
     */
    private int color = Color.RED;


    public OvalTextDrawable(final Context context) {
        super(context);
        initPaint();
    }

    public OvalTextDrawable(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public OvalTextDrawable(final Context context,
                            final AttributeSet attrs,
                            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OvalTextDrawable(final Context context,
                            final AttributeSet attrs,
                            final int defStyleAttr,
                            final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG
        );
    }

    @Override
    protected void onDraw(@android.support.annotation.NonNull Canvas canvas) {
        // Example: a 200 by 60 view gives radius 30, end circles spanning x 0 to 60 and 140 to
        // 200, and a center rectangle from 30 to 170; together these form the pill.
        final float width = getWidth();
        final float height = getHeight();
        final float radius = height / 2;

        leftOval.set(0, 0, height, height);
        rightOval.set(width - height, 0, width, height);
        centerRect.set(radius, 0, width - radius, height);
        try {
            // A failure to set the filter is printed, and drawing continues without it.
            canvas.setDrawFilter(drawFilter);
        } catch (final Throwable e) {
            e.printStackTrace();
        }
        canvas.drawOval(
                leftOval,
                paint
        );
        canvas.drawOval(rightOval, paint);
        canvas.drawRect(centerRect, paint);
        super.onDraw(canvas);
    }

    @Override
    public void setBackgroundColor(final int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }
}
