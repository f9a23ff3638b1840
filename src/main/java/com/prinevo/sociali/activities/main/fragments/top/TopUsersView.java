/*
 * Declares the contract for a top-users screen: the presenter pushes the user list, the progress
 * of a list update, and the progress and failures of subscribing to a user, and the view reacts to
 * each. The @StateStrategyType on each method decides whether a call is remembered for views that
 * attach later: the three state setters keep only their latest call, while errors and onSubscribed
 * are one-off events. Small enums and immutable info classes carry the arguments.
 */
package com.prinevo.sociali.activities.main.fragments.top;

import android.support.annotation.NonNull;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowTask;
import com.prinevo.neutrinosdk.server.workers.top.data.TopUser;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TopUsersView extends MvpView {

    /**
     * AddToEndSingleStrategy keeps just the most recent call of this method for replay, so a later
     * call with an empty list still replaces an earlier full one.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void setUsers(List<TopUser> users);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setUpdateStep(LoadStep step);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setSubscribeStep(SubscribeStepInfo step);

    /**
     * SkipStrategy calls go only to views attached at the time and are never replayed.
     */
    @StateStrategyType(SkipStrategy.class)
    void setSubscribeError(SubscribeErrorInfo info);

    @StateStrategyType(SkipStrategy.class)
    void onSubscribed(TopUser user);

    @StateStrategyType(SkipStrategy.class)
    void setUpdateError(UpdateErrorInfo info);

    enum LoadStep {
        START,
        FINISH
    }

    enum SubscribeStep {
        START,
        FINISH
    }

    enum SubscribeErrorType {
        SMT_WENT_WRONG,
        CONNECTION_ERROR,
        BACKEND_ERROR,
        PARSE_EXCEPTION,
        INVALID_PROFILE,
        ALREADY_FOLLOWING_ON_BACKEND,
        ALREADY_FOLLOWING_ON_SITE,
        USER_NOT_IN_TOP,
        USER_PAGE_IS_PRIVATE,
        LOGIC_ERROR, USER_NOT_FOLLOWED_ERROR
    }

    /**
     * Immutable pair of an error type and, optionally, the FollowTask it concerns; the
     * one-argument constructor leaves task null.
     */
    class SubscribeErrorInfo {

        @NotNull
        public final SubscribeErrorType type;

        @Nullable
        public final FollowTask task;

        public SubscribeErrorInfo(@NotNull SubscribeErrorType type) {
            this(type, null);
        }

        public SubscribeErrorInfo(@NotNull SubscribeErrorType type, @Nullable FollowTask task) {
            this.type = type;
            this.task = task;
        }

        /**
         * Prints only the type; the task is not part of the text.
         */
        @Override
        public String toString() {
            return "SubscribeErrorInfo{" +
                    "type=" + type +
                    '}';
        }
    }

    /**
     * Immutable description of one subscribe step; unlike the error info, the task is required
     * here, and isSuccess travels alongside the step.
     */
    class SubscribeStepInfo {
        @NotNull
        public final SubscribeStep step;
        @NotNull
        public final FollowTask task;
        public final boolean isSuccess;

        public SubscribeStepInfo(@NonNull SubscribeStep step, @NonNull FollowTask task, boolean isSuccess) {
            this.step = step;
            this.task = task;
            this.isSuccess = isSuccess;
        }

        /**
         * Labels the task as user and leaves isSuccess out of the text.
         */
        @Override
        public String toString() {
            return "SubscribeStepInfo{" +
                    "step=" + step +
                    ", user=" + task +
                    '}';
        }
    }

    enum UpdateErrorType {
        SMT_WENT_WRONG,
        CONNECTION_ERROR,
        BACKEND_ERROR,
        LOGIC_ERROR,
    }

    /**
     * Immutable error for a list update, optionally with the Throwable behind it; the one-argument
     * constructor leaves throwable null.
     */
    class UpdateErrorInfo {

        @NotNull
        public final UpdateErrorType type;

        @Nullable
        public final Throwable throwable;

        public UpdateErrorInfo(@NotNull UpdateErrorType type) {
            this(type, null);
        }

        public UpdateErrorInfo(@NotNull UpdateErrorType type, @Nullable Throwable throwable) {
            this.type = type;
            this.throwable = throwable;
        }

        /**
         * The output is prefixed with ErrorInfo rather than the class name.
         */
        @Override
        public String toString() {
            return "ErrorInfo{" +
                    "type=" + type +
                    ", throwable=" + throwable +
                    '}';
        }
    }
}
