/*
 * Runs a repeating style animation. play stores the view and set and starts a step. Each step
 * calls the subclass's nextUpdate and posts updateTask 100 ms later. The task redraws and
 * schedules the next step only while canIPleaseAskYouToDraw returns true, so the loop ends the
 * first time it returns false.
 */
package com.db.chart.view.animation.style;

import com.db.chart.model.ChartSet;
import com.db.chart.view.ChartView;

public abstract class BaseStyleAnimation {

    private ChartView chartView;
    private ChartSet chartSet;

    private final Runnable updateTask = new Runnable() {
        @Override public void run() {
            if(chartView.canIPleaseAskYouToDraw()) {
                chartView.postInvalidate();
                scheduleUpdate(chartSet);
            }
        }
    };

    protected abstract void nextUpdate(ChartSet set);

    public void play(ChartView lineChartView, ChartSet set) {
        chartView = lineChartView;
        chartSet = set;
        scheduleUpdate(chartSet);
    }

    private void scheduleUpdate(ChartSet set) {
        nextUpdate(set);
        chartView.postDelayed(updateTask, 100);
    }
}
