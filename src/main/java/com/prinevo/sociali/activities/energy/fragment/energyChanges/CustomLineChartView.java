/*
 * Wraps a LineChartView so that drawing the chart and attaching child views never pass any
 * Throwable, errors included, on to the caller. Each override calls the same superclass method
 * inside a try block and drops whatever it throws. A failed draw leaves that frame partly or
 * wholly unpainted, and a failed add leaves the child unattached without any notice.
 */
package com.prinevo.sociali.activities.energy.fragment.energyChanges;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.db.chart.model.ChartSet;
import com.db.chart.view.LineChartView;

import java.util.ArrayList;

/**
 * Line chart that silently ignores any error thrown while drawing or adding child views.
 */
public class CustomLineChartView extends LineChartView {

    /**
     * Two-argument form used when the view is inflated from a layout, passing the attributes on to
     * the chart.
     */
    public CustomLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLineChartView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // If the superclass throws partway, whatever it already drew on the canvas stays and the
        // rest of the frame is skipped.
        try {
            super.onDraw(canvas);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onDrawChart(Canvas canvas, ArrayList<ChartSet> data) {
        try {
            super.onDrawChart(canvas, data);
        } catch (Throwable e) {
        }
    }

    @Override
    public void addView(View child) {
        try {
            super.addView(child);
        } catch (Throwable e) {
        }
    }

    @Override
    public void addView(View child, int index) {
        try {
            super.addView(child, index);
        } catch (Throwable e) {
        }
    }

    @Override
    public void addView(View child, int width, int height) {
        try {
            super.addView(child, width, height);
        } catch (Throwable e) {
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        try {
            super.addView(child, params);
        } catch (Throwable e) {
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        try {
            super.addView(child, index, params);
        } catch (Throwable e) {
        }
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        // Starts as false so that, when the superclass throws, callers are told the child was not
        // added.
        boolean result = false;
        try {
            result = super.addViewInLayout(child, index, params, preventRequestLayout);
        } catch (Throwable e) {
        }
        return result;
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        // Same fallback as the four-argument form: a thrown error reports the child as not added.
        boolean result = false;
        try {
            result = super.addViewInLayout(child, index, params);
        } catch (Throwable e) {
        }
        return result;
    }
}
