/*
 * Declares the commands a paged user-list screen accepts, the int codes for statuses and errors
 * they carry, and the queue strategy each command uses when a presenter's calls are kept for later
 * views. Status and error codes restart at 0 in each group, so a value means nothing without the
 * method it was passed to.
 */
package com.prinevo.sociali.activities.relations.fragments.deceivedUsers;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.DeceivedUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MvpDeceivedUsersView extends MvpView {

    /**
     * Empty annotation types used only as markers on the int parameters below; they declare no
     * allowed values.
     */
    @interface UpdateStatus {
    }

    int UPDATE_STATUS_START = 0;
    int UPDATE_STATUS_STOP = 1;

    @interface UpdateError {
    }

    int UPDATE_ERROR_IO = 0;
    int UPDATE_ERROR_BACKEND = 1;
    int UPDATE_ERROR_SMT_WENT_WRONG = 2;

    @interface LoadMoreStatus {
    }

    int LOAD_MORE_STATUS_START = 0;
    int LOAD_MORE_STATUS_STOP = 1;

    @interface LoadMoreError {
    }

    int LOAD_MORE_ERROR_IO = 0;
    int LOAD_MORE_ERROR_BACKEND = 1;
    int LOAD_MORE_ERROR_SMT_WENT_WRONG = 2;

    @interface ReffolowError {
    }

    /**
     * setReffolowError takes six codes, 0 to 5, against three for the update and load-more errors.
     */
    int REFFOLOW_ERROR_IO = 0;
    int REFFOLOW_ERROR_BACKEND = 1;
    int REFFOLOW_ERROR_SMT_WENT_WRONG = 2;
    int REFFOLOW_ERROR_PARSE = 3;
    int REFFOLOW_ERROR_INVALID_PROFILE = 4;
    int REFFOLOW_ERROR_SITE = 5;

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setUpdateStatus(@UpdateStatus int status);

    @StateStrategyType(SkipStrategy.class)
    void setUpdateError(@UpdateError int error);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setLoadMoreStatus(@LoadMoreStatus int status);

    @StateStrategyType(SkipStrategy.class)
    void setLoadMoreError(@LoadMoreError int error);

    /**
     * Uses the custom SetDataStrategy so a new full list clears older list commands from the
     * queue.
     */
    @StateStrategyType(SetDataStrategy.class)
    void setUsers(@NotNull List<DeceivedUser> users);

    @StateStrategyType(AddToEndStrategy.class)
    void addUsers(@NotNull List<DeceivedUser> users);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setCompleteIds(@NotNull HashSet<Long> users);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setProgressIds(@NotNull HashSet<Long> users);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setHasNext(boolean hasNext);

    @StateStrategyType(SkipStrategy.class)
    void setReffolowError(@ReffolowError int error);

    /**
     * A new "setUsers" command drops every queued "addUsers" and "setUsers" command.
     */
    class SetDataStrategy implements StateStrategy {

        @Override
        public <View extends MvpView> void beforeApply(List<ViewCommand<View>> currentState, ViewCommand<View> incomingCommand) {
            if ("setUsers".equals(incomingCommand.getTag())) {
                // Matches are gathered in a separate list and removed afterwards, since removing
                // while iterating currentState could throw ConcurrentModificationException.
                List<ViewCommand<View>> timeline = new ArrayList<>();

                for (ViewCommand<View> command : currentState) {
                    String tag = command.getTag();
                    if ("addUsers".equals(tag) || "setUsers".equals(tag)) {
                        timeline.add(command);
                    }
                }
                currentState.removeAll(timeline);
            }

            // Any other tag routed to this strategy is just appended, and so is setUsers after the
            // clearing.
            currentState.add(incomingCommand);
        }

        /**
         * Empty: queued commands are not removed after delivery, so the latest list and its pages
         * stay for replay.
         */
        @Override
        public <View extends MvpView> void afterApply(List<ViewCommand<View>> currentState, ViewCommand<View> incomingCommand) {
        }
    }
}
