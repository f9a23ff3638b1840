/*
 * Declares the calls a presenter can make on the followed-users screen, the int codes each status
 * or error call accepts, and the strategy that decides how the view state keeps each call for
 * replay. The custom SetDataStrategy makes a full user list replace all earlier list commands.
 * Status, id-set and hasNext calls keep only their latest value, and error calls are not kept at
 * all.
 */
package com.prinevo.sociali.activities.relations.fragments.followedUsers;

import android.support.annotation.IntDef;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowedUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MvpFollowedUsersView extends MvpView {
    int UPDATE_STATUS_START = 0;
    int UPDATE_STATUS_STOP = 1;

    @IntDef({UPDATE_STATUS_START, UPDATE_STATUS_STOP})
    @interface UpdateStatus {

    }

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setUpdateStatus(@UpdateStatus int status);

    /**
     * Error codes 0 to 2 follow the same order here and in the load-more and unfollow groups.
     */
    int UPDATE_ERROR_IO = 0;
    int UPDATE_ERROR_BACKEND = 1;
    int UPDATE_ERROR_SMT_WENT_WRONG = 2;

    @IntDef({UPDATE_ERROR_IO, UPDATE_ERROR_BACKEND, UPDATE_ERROR_SMT_WENT_WRONG})
    @interface UpdateError {

    }

    @StateStrategyType(SkipStrategy.class)
    void setUpdateError(@UpdateError int error);

    int LOAD_MORE_STATUS_START = 0;
    int LOAD_MORE_STATUS_STOP = 1;

    @IntDef({LOAD_MORE_STATUS_START, LOAD_MORE_STATUS_STOP})
    @interface LoadMoreStatus {

    }

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setLoadMoreStatus(@LoadMoreStatus int status);

    int LOAD_MORE_ERROR_IO = 0;
    int LOAD_MORE_ERROR_BACKEND = 1;
    int LOAD_MORE_ERROR_SMT_WENT_WRONG = 2;

    @IntDef({LOAD_MORE_ERROR_IO, LOAD_MORE_ERROR_BACKEND, LOAD_MORE_ERROR_SMT_WENT_WRONG})
    @interface LoadMoreError {

    }

    @StateStrategyType(SkipStrategy.class)
    void setLoadMoreError(@LoadMoreError int error);

    /**
     * A custom strategy is used here because a new full list must also remove the earlier addUsers
     * commands.
     */
    @StateStrategyType(SetDataStrategy.class)
    void setUsers(@NotNull List<FollowedUser> users);

    @StateStrategyType(AddToEndStrategy.class)
    void addUsers(@NotNull List<FollowedUser> users);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setCompleteIds(@NotNull HashSet<Long> follows);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setProgressIds(@NotNull HashSet<Long> follows);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setHasNext(boolean hasNext);

    int UNFOLLOW_ERROR_IO = 0;
    int UNFOLLOW_ERROR_BACKEND = 1;
    int UNFOLLOW_ERROR_SMT_WENT_WRONG = 2;
    /**
     * The unfollow group extends the shared error codes 0 to 2 with two more values, 3 and 4.
     */
    int UNFOLLOW_ERROR_NOT_ENOUGH_POINTS = 3;
    int UNFOLLOW_ERROR_PARSE = 4;

    @IntDef({UNFOLLOW_ERROR_IO,
            UNFOLLOW_ERROR_BACKEND,
            UNFOLLOW_ERROR_SMT_WENT_WRONG,
            UNFOLLOW_ERROR_NOT_ENOUGH_POINTS,
            UNFOLLOW_ERROR_PARSE
    })
    @interface UnfollowError {

    }

    @StateStrategyType(SkipStrategy.class)
    void setUnfollowError(@UnfollowError int error);

    /**
     * Matches commands by their tag strings, so it relies on the State class passing "setUsers"
     * and "addUsers" as tags.
     */
    class SetDataStrategy implements StateStrategy {

        @Override
        public <View extends MvpView> void beforeApply(List<ViewCommand<View>> currentState, ViewCommand<View> incomingCommand) {
            // Any other tag is simply appended. For example, [setHasNext, setUsers(A),
            // addUsers(B)] plus setUsers(C) becomes [setHasNext, setUsers(C)], while plus
            // addUsers(C) it becomes [setHasNext, setUsers(A), addUsers(B), addUsers(C)].
            if (!"setUsers".equals(incomingCommand.getTag())) {
                currentState.add(incomingCommand);
            } else {
                // Matches are collected first and removed afterwards, because removing from
                // currentState inside a for-each over it can throw
                // ConcurrentModificationException.
                List<ViewCommand<View>> outgoingCommands = new ArrayList<>();

                // Iterate through elements and collect them into list.
                for (ViewCommand<View> command : currentState) {
                    String tag = command.getTag();
                    if ("addUsers".equals(tag) || "setUsers".equals(tag)) {
                        outgoingCommands.add(command);
                    }
                }

                // Remove elements in list from current commands state
                currentState.removeAll(outgoingCommands);

                currentState.add(incomingCommand);
            }
        }

        /**
         * Nothing is needed after the views run, since beforeApply has already arranged the list.
         */
        @Override
        public <View extends MvpView> void afterApply(List<ViewCommand<View>> currentState, ViewCommand<View> incomingCommand) {
            // Do nothing.
        }
    }
}
