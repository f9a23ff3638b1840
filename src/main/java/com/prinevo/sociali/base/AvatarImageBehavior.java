/*
 * A CoordinatorLayout behavior that moves and resizes a circular image as a Toolbar it depends on
 * moves vertically. On the first change callback, captureLayoutValues records the toolbar's and
 * image's starting geometry. Every callback then expresses the toolbar's current Y as a fraction
 * of its starting Y. Above a threshold, the image stays at full size and horizontally centered,
 * sliding up. Below the threshold, it also shrinks toward dimension4 and slides toward the
 * toolbar's content inset at the left.
 */
package com.prinevo.sociali.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import com.prinevo.sociali.R;

import utils.CircleImageView;

public class AvatarImageBehavior extends CoordinatorLayout.Behavior<CircleImageView> {
    private Context context;
    /**
     * Read by index from the AvatarImageBehavior styleable; dimension4 is the smallest size the
     * image shrinks to.
     */
    private float dimension0, dimension1, dimension2, dimension3, dimension4;
    private int centerX;
    private int toolbarY;
    private float imageWidth;
    private float spacing;
    private int childHeight;
    private float startY;
    private int insetOffset;
    private int toolbarHalfHeight;
    private float collapseRatio;

    public AvatarImageBehavior(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageBehavior);
            dimension0 = a.getDimension(0, 0);
            dimension1 = a.getDimension(1, 0);
            dimension2 = a.getDimension(2, 0);
            dimension3 = a.getDimension(3, 0);
            dimension4 = a.getDimension(4, 0);
            a.recycle();
        }
        loadDimensions();
        spacing = context.getResources().getDimension(R.dimen.spacing_normal);
    }

    private void loadDimensions() {
        loadImageWidth();
    }

    private void loadImageWidth() {
        imageWidth = context.getResources().getDimension(R.dimen.image_width);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, CircleImageView child, View dependency) {
        return dependency instanceof Toolbar;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, CircleImageView child, View dependency) {
        captureLayoutValues(child, dependency);

        // Fraction of the toolbar's starting Y that remains, where 1 is at the start and 0 is at
        // the top; e.g. startY 400 and current Y 200 give 0.5.
        float percentage = dependency.getY() / (int) startY;
        if (percentage < collapseRatio) {
            // Goes from 0 at the threshold to 1 at percentage 0. With collapseRatio 0.086 and
            // percentage 0.043, half is 0.5.
            float half = (collapseRatio - percentage) / collapseRatio;

            // At half 1, setX puts the image's center on insetOffset; at half 0, it stays centered
            // on centerX.
            float t = ((centerX - insetOffset)) * half + (child.getHeight() / 2);
            float yt = (1 - percentage) * (toolbarY - toolbarHalfHeight) + (child.getHeight() / 2);

            child.setX(centerX - t);
            child.setY(toolbarY - yt);

            // At half 1 the size becomes exactly dimension4; e.g. childHeight 100 and dimension4
            // 40 give 100 - 60 = 40.
            float scale = (half) * (childHeight - dimension4);
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            params.width = (int) (childHeight - scale);
            params.height = (int) (childHeight - scale);
            child.setLayoutParams(params);
        } else {
            // As percentage falls from 1 to 0, the image's center moves linearly from toolbarY to
            // toolbarHalfHeight, at full childHeight size.
            float yt = (1 - percentage) * (toolbarY - toolbarHalfHeight) + (childHeight / 2);
            child.setX(centerX - child.getWidth() / 2);
            child.setY(toolbarY - yt);

            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            params.width = childHeight;
            params.height = childHeight;
            child.setLayoutParams(params);
        }

        return true;
    }

    /**
     * Each value is captured only once, with 0 meaning not yet set, so a measurement that is
     * genuinely 0 is read again on later calls. toolbarY and toolbarHalfHeight must be filled
     * before collapseRatio, which divides by their difference.
     */
    private void captureLayoutValues(CircleImageView child, View dependency) {
        if (toolbarY == 0) {
            toolbarY = (int) dependency.getY();
        }

        if (toolbarHalfHeight == 0) {
            toolbarHalfHeight = dependency.getHeight() / 2;

        }
        if (childHeight == 0) {
            childHeight = child.getHeight();
        }

        if (centerX == 0) {
            centerX = (int) (child.getX() + (child.getWidth() / 2));
        }

        if (insetOffset == 0)
            insetOffset = context.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_content_inset_material) + ((int) dimension4 / 2);

        if (startY == 0)
            startY = dependency.getY();

        if (collapseRatio == 0) {
            // Threshold fraction at which shrinking starts; e.g. height 100, dimension4 40,
            // toolbarY 400, half height 50 give 30 / 350 ≈ 0.086.
            collapseRatio = ((child.getHeight() - dimension4) / 2) / (toolbarY - toolbarHalfHeight);
        }
    }

    /**
     * Looks up the platform status_bar_height dimension by name and returns 0 when that resource
     * is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
