/*
 * Draws on each invalidate a square ring centred in the padded area: a full track at low alpha,
 * then a progress arc on top. The stroke width and colour are fixed in init from dp and the theme,
 * and the setters only store a value and request a redraw.
 */
package utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring that fills clockwise from the top in proportion to progress / maxProgress, drawn over a
 * faint full ring in the theme's accent colour.
 */
public class SimpleProgressRing extends View {

    private static final float STROKE_WIDTH_DP = 3;
    /**
     * 0x33 of 0xFF, about 20 percent opacity, for the track.
     */
    private static final int TRACK_ALPHA = 0x33;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int color = Color.GRAY;
    private int progress = 0;
    private int maxProgress = 100;

    public SimpleProgressRing(final Context context) {
        super(context);
        init();
    }

    public SimpleProgressRing(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleProgressRing(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        // 3 dp converted to pixels, for example 6 px at density 2.
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_WIDTH_DP, getResources().getDisplayMetrics()));
        final TypedValue accent = new TypedValue();
        // A theme without colorAccent leaves the ring gray.
        if (getContext().getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorAccent, accent, true)) {
            color = accent.data;
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(final int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(final int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke so the stroke lies wholly inside the square.
        final float inset = paint.getStrokeWidth() / 2;
        // Example: 100 x 60 px with no padding and a 6 px stroke gives size 60, left 20, top 0,
        // and bounds from (23, 3) to (77, 57).
        final float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        final float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        final float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);

        paint.setColor(color);
        // Applied after setColor, which also sets the alpha from the colour.
        paint.setAlpha(TRACK_ALPHA);
        canvas.drawArc(bounds, 0, 360, false, paint);

        // Progress outside 0..maxProgress is drawn as an empty or a full ring.
        final float fraction = maxProgress > 0 ? Math.max(0, Math.min(1, progress / (float) maxProgress)) : 0;
        // Setting the colour again restores its full alpha for the progress arc.
        paint.setColor(color);
        // Starts at -90 degrees, the top, and sweeps clockwise; progress 25 of 100 gives a
        // 90-degree arc.
        canvas.drawArc(bounds, -90, 360 * fraction, false, paint);
    }
}
