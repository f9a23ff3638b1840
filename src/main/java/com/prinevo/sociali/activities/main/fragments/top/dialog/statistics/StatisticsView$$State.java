/*
 * Sits between StatisticsPresenter and the StatisticsView instances attached to it. setStatistics
 * records each call as a command and forwards it to every attached view. restoreState replays the
 * queued commands into a view that attaches later.
 */
package com.prinevo.sociali.activities.main.fragments.top.dialog.statistics;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

import java.util.Set;

public class StatisticsView$$State extends MvpViewState<StatisticsView> implements StatisticsView {
    private ViewCommands<StatisticsView> mViewCommands = new ViewCommands<StatisticsView>();

    @Override
    public void restoreState(StatisticsView view, Set<ViewCommand<StatisticsView>> currentState) {
        if (mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(view, currentState);
    }

    @Override
    public void setStatistics(Statistics statistics) {
        StatisticsView$$State.SetStatisticsCommand setStatisticsCommand = new StatisticsView$$State.SetStatisticsCommand(statistics);
        // Under AddToEndStrategy every call is appended, so the queue grows with each update. A
        // restored view receives all queued commands in order, ending with the newest.
        mViewCommands.beforeApply(setStatisticsCommand);

        // With no attached views the command is only queued for later replay, and afterApply is
        // skipped.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (StatisticsView view : mViews) {
            getCurrentState(view).add(setStatisticsCommand);
            view.setStatistics(statistics);
        }

        mViewCommands.afterApply(setStatisticsCommand);
    }

    public class SetStatisticsCommand extends ViewCommand<StatisticsView> {
        public final Statistics statistics;

        SetStatisticsCommand(Statistics statistics) {
            super("setStatistics", AddToEndStrategy.class);
            this.statistics = statistics;
        }

        @Override
        public void apply(StatisticsView mvpView) {
            mvpView.setStatistics(statistics);
            getCurrentState(mvpView).add(this);
        }
    }
}
