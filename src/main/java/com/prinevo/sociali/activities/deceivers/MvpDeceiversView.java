/*
 * Declares what the deceivers screen can be told: refresh and load-more progress and errors, the
 * user list itself, punish errors, sets of in-progress and completed ids, whether more pages
 * exist, and gained energy. The @StateStrategyType on each method chooses how the state class
 * keeps that call for replay to a reattached view.
 */
package com.prinevo.sociali.activities.deceivers;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.prinevo.neutrinosdk.server.workers.top.data.Deceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface MvpDeceiversView extends MvpView {

    /**
     * START is 0 and STOP is 1; load-more status reuses the same two values.
     */
    int UPDATE_STATUS_START = 0, UPDATE_STATUS_STOP = 1;
    /**
     * Empty marker annotation placed on the status parameter to name the constant group it takes.
     */
    @interface UpdateStatus {}
    @StateStrategyType(AddToEndSingleStrategy.class)
    void setUpdateStatus(@UpdateStatus int status);

    int LOAD_MORE_STATUS_START = 0, LOAD_MORE_STATUS_STOP = 1;
    @interface LoadMoreStatus {}
    @StateStrategyType(AddToEndSingleStrategy.class)
    void setLoadMoreStatus(@LoadMoreStatus int status);

    /**
     * IO is 0, BACKEND 1 and SMT_WENT_WRONG 2; update, load-more and punish errors all repeat this
     * numbering, so an int alone does not tell which group it came from.
     */
    int UPDATE_ERROR_IO = 0, UPDATE_ERROR_BACKEND = 1, UPDATE_ERROR_SMT_WENT_WRONG = 2;
    @interface UpdateError {}
    @StateStrategyType(SkipStrategy.class)
    void setUpdateError(@UpdateError int error);

    int LOAD_MORE_ERROR_IO = 0, LOAD_MORE_ERROR_BACKEND = 1, LOAD_MORE_ERROR_SMT_WENT_WRONG = 2;
    @interface LoadMoreError {}
    @StateStrategyType(SkipStrategy.class)
    void setLoadMoreError(@LoadMoreError int error);

    /**
     * A custom strategy lets a fresh list discard queued pages, which AddToEndSingleStrategy would
     * not do for the addUsers commands.
     */
    @StateStrategyType(SetDataStrategy.class)
    void setUsers(@NotNull List<Deceiver> gamers);

    @StateStrategyType(AddToEndStrategy.class)
    void addUsers(@NotNull List<Deceiver> gamers);

    int PUNISH_DECEIVER_ERROR_IO = 0, PUNISH_DECEIVER_ERROR_BACKEND = 1, PUNISH_DECEIVER_ERROR_SMT_WENT_WRONG = 2;
    @interface PunishDeceiverError {}
    @StateStrategyType(SkipStrategy.class)
    void setPunishDeceiverError(@PunishDeceiverError int error);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setProgressIds(@NotNull Set<Long> ids);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setCompleteIds(@NotNull Set<Long> ids);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setHasMore(boolean hasMore);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setGotEnergy(int energy);

    /**
     * Queue strategy for the user list: setUsers resets the list part of the queue, and any other
     * command is simply appended.
     */
    class SetDataStrategy implements StateStrategy {

        @Override
        public <View extends MvpView> void beforeApply(List<ViewCommand<View>> currentState, ViewCommand<View> incomingCommand) {
            // Tags are compared as plain strings and must equal the tags that the state class's
            // command constructors pass.
            if ("setUsers".equals(incomingCommand.getTag())) {
                // Collected first and removed after the loop, because removing from currentState
                // inside the for-each could throw ConcurrentModificationException.
                List<ViewCommand<View>> commandsToRemove = new ArrayList<>();
                for (ViewCommand<View> command : currentState) {
                    String tag = command.getTag();
                    if ("addUsers".equals(tag) || "setUsers".equals(tag)) {
                        commandsToRemove.add(command);
                    }
                }
                // E.g. the queue [setUsers(A), addUsers(B), setHasMore(true), addUsers(C)] plus
                // setUsers(D) ends as [setHasMore(true), setUsers(D)].
                currentState.removeAll(commandsToRemove);
            }
            // Runs for every tag, so commands other than setUsers are appended unchanged.
            currentState.add(incomingCommand);
        }

        /**
         * Does nothing after delivery; list commands stay queued so a later view can be rebuilt.
         */
        @Override
        public <View extends MvpView> void afterApply(List<ViewCommand<View>> currentState, ViewCommand<View> incomingCommand) {
        }
    }
}
