/*
 * Declares what the check-suspects screen can be told to show: an error code, a progress ring, the
 * avatar and name, status messages and the start button. Each method also states how its call is
 * kept for replay. All of them keep the add-to-end-single rule, most through the nested strategy,
 * which only delegates to it.
 */
package com.prinevo.sociali.activities.searchDeceivers.fragments;

import android.support.annotation.Nullable;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

public interface MvpCheckSuspectsView extends MvpView {
    /**
     * Error codes passed to setCheckSuspectsError; they are the plain ints 0 to 3.
     */
    int CHECK_SUSPECTS_ERROR_IO = 0;
    int CHECK_SUSPECTS_ERROR_BACKEND = 1;
    int CHECK_SUSPECTS_ERROR_SMT_WENT_WRONG = 2;
    int CHECK_SUSPECTS_ERROR_EMPTY = 3;

    /**
     * Marks int parameters meant to take one of the codes above; nothing in it checks the value.
     */
    @interface CheckSuspectsError {
    }

    /**
     * The tag equals the method name and matches the tag the state class passes for this command.
     */
    @StateStrategyType(value = StateStrategyImpl.class, tag = "setCheckSuspectsError")
    void setCheckSuspectsError(@CheckSuspectsError int error);

    @StateStrategyType(value = StateStrategyImpl.class, tag = "setCheckSuspectsMaxRingProgress")
    void setCheckSuspectsMaxRingProgress(int progress);

    @StateStrategyType(value = StateStrategyImpl.class, tag = "setCheckSuspectsRingProgress")
    void setCheckSuspectsRingProgress(int progress);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setAvatarUrl(@Nullable String url);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setName(@Nullable String name);

    @StateStrategyType(value = StateStrategyImpl.class, tag = "setMessageTimeout")
    void setMessageTimeout(long millis);

    @StateStrategyType(value = StateStrategyImpl.class, tag = "setMessageOnAvailable")
    void setMessageOnAvailable();

    @StateStrategyType(value = StateStrategyImpl.class, tag = "setMessageProgress")
    void setMessageProgress(boolean isLoading, int stepsCount, int step, int found);

    @StateStrategyType(value = StateStrategyImpl.class, tag = "setButtonEnabled")
    void setButtonEnabled(boolean isEnabled);

    @StateStrategyType(value = StateStrategyImpl.class, tag = "setButtonText")
    void setButtonText(boolean isStarted);

    /**
     * Wraps AddToEndSingleStrategy and forwards both callbacks unchanged, so commands tagged with
     * it are queued exactly as under that strategy.
     */
    class StateStrategyImpl implements StateStrategy {
        private final AddToEndSingleStrategy addToEndStrategy = new AddToEndSingleStrategy();

        @Override
        public <View extends MvpView> void beforeApply(List<ViewCommand<View>> currentState, ViewCommand<View> incomingCommand) {
            addToEndStrategy.beforeApply(currentState, incomingCommand);
        }

        @Override
        public <View extends MvpView> void afterApply(List<ViewCommand<View>> currentState, ViewCommand<View> incomingCommand) {
            addToEndStrategy.afterApply(currentState, incomingCommand);
        }
    }
}
