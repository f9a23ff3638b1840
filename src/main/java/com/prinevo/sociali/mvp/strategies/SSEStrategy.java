/*
 * Decides which earlier view commands stay in the replay list by sorting each command into a
 * start, success or failure phase from the prefix of its tag. A start or failure command drops the
 * earlier start and failure commands and keeps the rest. A success command wipes the whole list.
 * Commands of any other tag go to one shared SingleStateStrategy instance.
 */
package com.prinevo.sociali.mvp.strategies;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategy;

import java.util.List;
import java.util.ListIterator;

public class SSEStrategy implements StateStrategy {

    private final SingleStateStrategy singleStateStrategy = new SingleStateStrategy();

    /**
     * Removes through the ListIterator so the list can shrink during the loop without a
     * ConcurrentModificationException; commands of other phases keep their relative order.
     */
    private <View extends MvpView> void removeCommandsOfPhase
            (List<ViewCommand<View>> commands, CallPhase phase) {
        ListIterator<ViewCommand<View>> iterator = commands.listIterator();
        while (iterator.hasNext()) {
            ViewCommand<View> command = iterator.next();
            CallPhase commandPhase = getPhase(command);
            if (commandPhase == phase) {
                iterator.remove();
            }
        }
    }

    private <View extends MvpView> CallPhase getPhase(ViewCommand<View> command) {
        return CallPhase.fromTag(command.getTag());
    }

    @Override
    public <View extends MvpView> void beforeApply(List<ViewCommand<View>> currentState, ViewCommand<View> incomingCommand) {
        // Example: with [onStartA, onFailureB, onLogicError] and an incoming onStartC, the start
        // and failure entries go, leaving [onLogicError, onStartC]; an incoming onSuccessD would
        // instead leave only [onSuccessD].
        switch (getPhase(incomingCommand)) {
            case START: {
                removeCommandsOfPhase(currentState, CallPhase.START);
                removeCommandsOfPhase(currentState, CallPhase.FAILURE);
                currentState.add(incomingCommand);
                break;
            }
            case FAILURE: {
                removeCommandsOfPhase(currentState, CallPhase.START);
                removeCommandsOfPhase(currentState, CallPhase.FAILURE);
                currentState.add(incomingCommand);
                break;
            }
            case SUCCESS: {
                currentState.clear();
                currentState.add(incomingCommand);
                break;
            }
            // Tags with none of the three prefixes land here; the single-state rule clears the
            // list before adding, so it also drops any start, failure or success entries.
            default: {
                singleStateStrategy.beforeApply(currentState, incomingCommand);
            }
        }
    }

    @Override
    public <View extends MvpView> void afterApply(List<ViewCommand<View>> currentState, ViewCommand<View> incomingCommand) {
        String tag = incomingCommand.getTag();
        CallPhase phase = CallPhase.fromTag(tag);
        // The three phases need no clean-up after the command runs; only unphased commands reach
        // the single-state rule.
        switch (phase) {
            case START: {
                break;
            }
            case FAILURE: {
                break;
            }
            case SUCCESS: {
                break;
            }
            default: {
                singleStateStrategy.afterApply(currentState, incomingCommand);
            }
        }
    }

    private enum CallPhase {
        START, SUCCESS, FAILURE, NONE;

        /**
         * Prefixes are tested in this order, so "onStartBuying" maps to START and
         * "onSuccessDeleteLikeOrder" to SUCCESS; a null tag throws NullPointerException from
         * startsWith.
         */
        static CallPhase fromTag(String tag) {
            return tag.startsWith("onStart") ? START :
                    tag.startsWith("onSuccess") ? SUCCESS :
                            tag.startsWith("onFailure") ? FAILURE :
                                    NONE;
        }
    }
}
