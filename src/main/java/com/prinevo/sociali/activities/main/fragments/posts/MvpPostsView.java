/*
 * Declares the callbacks a posts screen receives while loading a user's posts and profile data,
 * along with the types that describe failures. Each method's StateStrategyType annotation sets how
 * MvpPostsView$$State queues it for replay, and the strategies passed there match these
 * annotations. Both error info classes pair a non-null error kind with an optional Throwable.
 */
package com.prinevo.sociali.activities.main.fragments.posts;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.prinevo.neutrinosdk.site.data.UserPost;
import com.prinevo.sociali.mvp.strategies.SkipClearStrategy;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MvpPostsView extends MvpView {
    @StateStrategyType(AddToEndStrategy.class)
    void onStartLoadMorePhotos();
    @StateStrategyType(AddToEndStrategy.class)
    void onStartUpdatePhotos();

    @StateStrategyType(AddToEndStrategy.class)
    void addPhotos(List<UserPost> mUserPosts, boolean hasMore);
    @StateStrategyType(AddToEndSingleStrategy.class)
    void updatePhotos(List<UserPost> mUserPosts, boolean hasMore);

    @StateStrategyType(SkipClearStrategy.class)
    void onLoadPostsFailure(LoadPostsMode mode, LoadPostsErrorInfo info);

    @StateStrategyType(SkipStrategy.class)
    void onNoMorePhotos();

    @StateStrategyType(AddToEndStrategy.class)
    void onStartLoadUserData();

    @StateStrategyType(SkipStrategy.class)
    void onLoadUserDataFailure(LoadUserDataErrorInfo info);

    @StateStrategyType(AddToEndStrategy.class)
    void stopProgress();

    @StateStrategyType(SkipStrategy.class)
    void onUserHasNotPosts();

    @StateStrategyType(SkipStrategy.class)
    void onUserChangedEvent();

    @StateStrategyType(SkipStrategy.class)
    void onUserHasPrivateAccount();

    /**
     * Passed to onLoadPostsFailure to tell which kind of request failed, a LOAD or an UPDATE.
     */
    enum LoadPostsMode {
        LOAD, UPDATE
    }

    enum LoadPostsError {
        NO_SUCH_USER_ERROR, CONNECTION_ERROR, PARSE_ERROR, SMT_WENT_WRONG, LOGIC_ERROR
    }

    class LoadPostsErrorInfo {
        @NotNull
        public final LoadPostsError error;
        @Nullable
        public final Throwable throwable;

        /**
         * The single-argument form leaves throwable null, for failures that have no exception
         * behind them.
         */
        public LoadPostsErrorInfo(@NotNull LoadPostsError error) {
            this.error = error;
            throwable = null;
        }

        public LoadPostsErrorInfo(@NotNull LoadPostsError error, @Nullable Throwable throwable) {
            this.error = error;
            this.throwable = throwable;
        }

        /**
         * Prints the throwable through its own toString, or null when absent, e.g.
         * ErrorInfo{error=PARSE_ERROR, throwable=null}; the prefix is ErrorInfo, not the class
         * name.
         */
        @Override
        public String toString() {
            return "ErrorInfo{" +
                    "error=" + error +
                    ", throwable=" + throwable +
                    '}';
        }
    }

    enum LoadUserDataError {
        PARSE_EXCEPTION,
        NO_SUCH_USER_EXCEPTION,
        SMT_WENT_WRONG, IO_EXCEPTION;
    }

    class LoadUserDataErrorInfo {
        @NotNull
        public final LoadUserDataError error;
        @Nullable
        public final Throwable throwable;

        /**
         * Delegates to the two-argument constructor with a null throwable, giving the same result
         * as LoadPostsErrorInfo's one-argument form.
         */
        public LoadUserDataErrorInfo(@NotNull LoadUserDataError error) {
            this(error, null);
        }

        public LoadUserDataErrorInfo(@NotNull LoadUserDataError error, @Nullable Throwable throwable) {
            this.error = error;
            this.throwable = throwable;
        }

        @Override
        public String toString() {
            // Output has the same shape as LoadPostsErrorInfo.toString but uses the full class
            // name as its prefix, e.g. LoadUserDataErrorInfo{error=IO_EXCEPTION, throwable=null}.
            return "LoadUserDataErrorInfo{" +
                    "error=" + error +
                    ", throwable=" + throwable +
                    '}';
        }
    }
}
