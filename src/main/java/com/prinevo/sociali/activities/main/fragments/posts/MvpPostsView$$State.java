/*
 * Records and forwards every MvpPostsView call so that views attached later, or attached again
 * after being recreated, can be brought up to date. Each interface method wraps its arguments in a
 * nested ViewCommand and hands it to the shared mViewCommands queue through beforeApply, where the
 * command's strategy class decides whether to keep it. It then calls the same method on every
 * attached view and marks the command as applied in that view's current-state set. restoreState
 * later replays the queued commands onto a view. Each command's apply records itself in the same
 * set, so reapply can leave out commands the view has already received.
 */
package com.prinevo.sociali.activities.main.fragments.posts;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.prinevo.neutrinosdk.site.data.UserPost;
import com.prinevo.sociali.mvp.strategies.SkipClearStrategy;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Implements the view interface itself so callers can use it in place of a real view; mViews and
 * the per-view sets returned by getCurrentState come from MvpViewState.
 */
public class MvpPostsView$$State extends MvpViewState<com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView> implements com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView {
    /**
     * One queue shared by all forwarding methods and restoreState; what stays in it depends on
     * each command's strategy, for example SkipStrategy commands are not kept while
     * AddToEndStrategy commands pile up.
     */
    private ViewCommands<com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView> mViewCommands = new ViewCommands<>();

    public MvpPostsView$$State() {
    }

    public void restoreState(com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView view, Set<ViewCommand<com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView>> currentState) {
        // An empty queue means nothing was recorded, so there is nothing to replay and the view is
        // left as it is.
        if (!this.mViewCommands.isEmpty()) {
            this.mViewCommands.reapply(view, currentState);
        }
    }

    /**
     * Every forwarding method below uses the same steps in this order; beforeApply runs first and
     * whether or not any view is attached, so a strategy that keeps commands stores this one even
     * with no view present, which is how a view attached later still gets it.
     */
    public void onStartLoadMorePhotos() {
        OnStartLoadMorePhotosCommand onStartLoadMorePhotosCommand = new OnStartLoadMorePhotosCommand();
        this.mViewCommands.beforeApply(onStartLoadMorePhotosCommand);
        // mViews may be null or empty while no view is attached; then the call reaches no view and
        // afterApply is not run for this command.
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView view = (com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView)iterator.next();
                // Adding the command to this view's current-state set before calling the view
                // marks it as already delivered, so a later restoreState for the same view does
                // not send it again.
                this.getCurrentState(view).add(onStartLoadMorePhotosCommand);
                view.onStartLoadMorePhotos();
            }

            // afterApply runs once, after every attached view has received the call, so the
            // strategy can adjust the queue after delivery.
            this.mViewCommands.afterApply(onStartLoadMorePhotosCommand);
        }
    }

    public void onStartUpdatePhotos() {
        OnStartUpdatePhotosCommand onStartUpdatePhotosCommand = new OnStartUpdatePhotosCommand();
        this.mViewCommands.beforeApply(onStartUpdatePhotosCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView view = (com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView)iterator.next();
                this.getCurrentState(view).add(onStartUpdatePhotosCommand);
                view.onStartUpdatePhotos();
            }

            this.mViewCommands.afterApply(onStartUpdatePhotosCommand);
        }
    }

    /**
     * AddToEndStrategy keeps every call: after addPhotos with 10 posts and then with 15, a view
     * attached later is replayed both commands, first the 10 and then the 15, just as an attached
     * view saw them.
     */
    public void addPhotos(List<UserPost> mUserPosts, boolean hasMore) {
        AddPhotosCommand addPhotosCommand = new AddPhotosCommand(mUserPosts, hasMore);
        this.mViewCommands.beforeApply(addPhotosCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView view = (com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView)iterator.next();
                this.getCurrentState(view).add(addPhotosCommand);
                view.addPhotos(mUserPosts, hasMore);
            }

            this.mViewCommands.afterApply(addPhotosCommand);
        }
    }

    /**
     * AddToEndSingleStrategy removes queued commands of this same class before adding the new one,
     * so only the latest updatePhotos is replayed; queued AddPhotosCommand entries are a different
     * class and stay ahead of it in the queue.
     */
    public void updatePhotos(List<UserPost> mUserPosts, boolean hasMore) {
        UpdatePhotosCommand updatePhotosCommand = new UpdatePhotosCommand(mUserPosts, hasMore);
        this.mViewCommands.beforeApply(updatePhotosCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView view = (com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView)iterator.next();
                this.getCurrentState(view).add(updatePhotosCommand);
                view.updatePhotos(mUserPosts, hasMore);
            }

            this.mViewCommands.afterApply(updatePhotosCommand);
        }
    }

    /**
     * Queued through SkipClearStrategy, a strategy class of this app, so how failures are kept or
     * removed is set by that class rather than by a library strategy.
     */
    public void onLoadPostsFailure(MvpPostsView.LoadPostsMode mode, MvpPostsView.LoadPostsErrorInfo info) {
        OnLoadPostsFailureCommand onLoadPostsFailureCommand = new OnLoadPostsFailureCommand(mode, info);
        this.mViewCommands.beforeApply(onLoadPostsFailureCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView view = (com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView)iterator.next();
                this.getCurrentState(view).add(onLoadPostsFailureCommand);
                view.onLoadPostsFailure(mode, info);
            }

            this.mViewCommands.afterApply(onLoadPostsFailureCommand);
        }
    }

    /**
     * SkipStrategy means the queue does not keep this command, so only views attached at the
     * moment of the call see it; the same holds for onLoadUserDataFailure, onUserHasNotPosts,
     * onUserChangedEvent and onUserHasPrivateAccount.
     */
    public void onNoMorePhotos() {
        OnNoMorePhotosCommand onNoMorePhotosCommand = new OnNoMorePhotosCommand();
        this.mViewCommands.beforeApply(onNoMorePhotosCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView view = (com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView)iterator.next();
                this.getCurrentState(view).add(onNoMorePhotosCommand);
                view.onNoMorePhotos();
            }

            this.mViewCommands.afterApply(onNoMorePhotosCommand);
        }
    }

    /**
     * Queued with AddToEndStrategy like stopProgress, so a view attached later gets
     * onStartLoadUserData and then stopProgress in the order they were called, not the start
     * alone.
     */
    public void onStartLoadUserData() {
        OnStartLoadUserDataCommand onStartLoadUserDataCommand = new OnStartLoadUserDataCommand();
        this.mViewCommands.beforeApply(onStartLoadUserDataCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView view = (com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView)iterator.next();
                this.getCurrentState(view).add(onStartLoadUserDataCommand);
                view.onStartLoadUserData();
            }

            this.mViewCommands.afterApply(onStartLoadUserDataCommand);
        }
    }

    public void onLoadUserDataFailure(MvpPostsView.LoadUserDataErrorInfo info) {
        OnLoadUserDataFailureCommand onLoadUserDataFailureCommand = new OnLoadUserDataFailureCommand(info);
        this.mViewCommands.beforeApply(onLoadUserDataFailureCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView view = (com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView)iterator.next();
                this.getCurrentState(view).add(onLoadUserDataFailureCommand);
                view.onLoadUserDataFailure(info);
            }

            this.mViewCommands.afterApply(onLoadUserDataFailureCommand);
        }
    }

    public void stopProgress() {
        StopProgressCommand stopProgressCommand = new StopProgressCommand();
        this.mViewCommands.beforeApply(stopProgressCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView view = (com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView)iterator.next();
                this.getCurrentState(view).add(stopProgressCommand);
                view.stopProgress();
            }

            this.mViewCommands.afterApply(stopProgressCommand);
        }
    }

    public void onUserHasNotPosts() {
        OnUserHasNotPostsCommand onUserHasNotPostsCommand = new OnUserHasNotPostsCommand();
        this.mViewCommands.beforeApply(onUserHasNotPostsCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView view = (com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView)iterator.next();
                this.getCurrentState(view).add(onUserHasNotPostsCommand);
                view.onUserHasNotPosts();
            }

            this.mViewCommands.afterApply(onUserHasNotPostsCommand);
        }
    }

    public void onUserChangedEvent() {
        OnUserChangedEventCommand onUserChangedEventCommand = new OnUserChangedEventCommand();
        this.mViewCommands.beforeApply(onUserChangedEventCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView view = (com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView)iterator.next();
                this.getCurrentState(view).add(onUserChangedEventCommand);
                view.onUserChangedEvent();
            }

            this.mViewCommands.afterApply(onUserChangedEventCommand);
        }
    }

    public void onUserHasPrivateAccount() {
        OnUserHasPrivateAccountCommand onUserHasPrivateAccountCommand = new OnUserHasPrivateAccountCommand();
        this.mViewCommands.beforeApply(onUserHasPrivateAccountCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView view = (com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView)iterator.next();
                this.getCurrentState(view).add(onUserHasPrivateAccountCommand);
                view.onUserHasPrivateAccount();
            }

            this.mViewCommands.afterApply(onUserHasPrivateAccountCommand);
        }
    }

    /**
     * Each nested command holds the method name, its strategy class and the call's arguments; it
     * is a non-static inner class so apply can reach the outer getCurrentState.
     */
    public class OnUserHasPrivateAccountCommand extends ViewCommand<com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView> {
        OnUserHasPrivateAccountCommand() {
            super("onUserHasPrivateAccount", SkipStrategy.class);
        }

        public void apply(com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView mvpView) {
            mvpView.onUserHasPrivateAccount();
            // apply is what reapply runs during restoreState; recording itself in the view's
            // current-state set afterwards keeps a second restore of the same view from repeating
            // it.
            MvpPostsView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class OnUserChangedEventCommand extends ViewCommand<com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView> {
        OnUserChangedEventCommand() {
            super("onUserChangedEvent", SkipStrategy.class);
        }

        public void apply(com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView mvpView) {
            mvpView.onUserChangedEvent();
            MvpPostsView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class OnUserHasNotPostsCommand extends ViewCommand<com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView> {
        OnUserHasNotPostsCommand() {
            super("onUserHasNotPosts", SkipStrategy.class);
        }

        public void apply(com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView mvpView) {
            mvpView.onUserHasNotPosts();
            MvpPostsView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class StopProgressCommand extends ViewCommand<com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView> {
        StopProgressCommand() {
            super("stopProgress", AddToEndStrategy.class);
        }

        public void apply(com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView mvpView) {
            mvpView.stopProgress();
            MvpPostsView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class OnLoadUserDataFailureCommand extends ViewCommand<com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView> {
        /**
         * Error details captured when the call was made and passed unchanged on every replay.
         */
        public final com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView.LoadUserDataErrorInfo info;

        OnLoadUserDataFailureCommand(MvpPostsView.LoadUserDataErrorInfo info) {
            super("onLoadUserDataFailure", SkipStrategy.class);
            this.info = info;
        }

        public void apply(com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView mvpView) {
            mvpView.onLoadUserDataFailure(this.info);
            MvpPostsView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class OnStartLoadUserDataCommand extends ViewCommand<com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView> {
        OnStartLoadUserDataCommand() {
            super("onStartLoadUserData", AddToEndStrategy.class);
        }

        public void apply(com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView mvpView) {
            mvpView.onStartLoadUserData();
            MvpPostsView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class OnNoMorePhotosCommand extends ViewCommand<com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView> {
        OnNoMorePhotosCommand() {
            super("onNoMorePhotos", SkipStrategy.class);
        }

        public void apply(com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView mvpView) {
            mvpView.onNoMorePhotos();
            MvpPostsView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class OnLoadPostsFailureCommand extends ViewCommand<com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView> {
        public final com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView.LoadPostsMode mode;
        public final com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView.LoadPostsErrorInfo info;

        OnLoadPostsFailureCommand(MvpPostsView.LoadPostsMode mode, MvpPostsView.LoadPostsErrorInfo info) {
            // Keeps both the mode and the error info so a replay still tells the view whether a
            // LOAD or an UPDATE failed.
            super("onLoadPostsFailure", SkipClearStrategy.class);
            this.mode = mode;
            this.info = info;
        }

        public void apply(com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView mvpView) {
            mvpView.onLoadPostsFailure(this.mode, this.info);
            MvpPostsView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class UpdatePhotosCommand extends ViewCommand<com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView> {
        /**
         * Holds the caller's list reference, not a copy, so if the caller changes that list after
         * the call, a replay passes the changed contents to the view.
         */
        public final List<UserPost> photos;
        public final boolean hasMore;

        UpdatePhotosCommand(List<UserPost> photos, boolean hasMore) {
            super("updatePhotos", AddToEndSingleStrategy.class);
            this.photos = photos;
            this.hasMore = hasMore;
        }

        public void apply(com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView mvpView) {
            mvpView.updatePhotos(this.photos, this.hasMore);
            MvpPostsView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class AddPhotosCommand extends ViewCommand<com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView> {
        public final List<UserPost> photos;
        public final boolean hasMore;

        AddPhotosCommand(List<UserPost> photos, boolean hasMore) {
            // Each AddPhotosCommand stays queued under AddToEndStrategy, so the queue grows by one
            // command for every batch added, each holding its own list reference.
            super("addPhotos", AddToEndStrategy.class);
            this.photos = photos;
            this.hasMore = hasMore;
        }

        public void apply(com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView mvpView) {
            mvpView.addPhotos(this.photos, this.hasMore);
            MvpPostsView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class OnStartUpdatePhotosCommand extends ViewCommand<com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView> {
        /**
         * onStartUpdatePhotos and onStartLoadMorePhotos both use AddToEndStrategy, so every start
         * signal is replayed in sequence with the photo commands and stopProgress calls around it.
         */
        OnStartUpdatePhotosCommand() {
            super("onStartUpdatePhotos", AddToEndStrategy.class);
        }

        public void apply(com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView mvpView) {
            mvpView.onStartUpdatePhotos();
            MvpPostsView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class OnStartLoadMorePhotosCommand extends ViewCommand<com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView> {
        OnStartLoadMorePhotosCommand() {
            super("onStartLoadMorePhotos", AddToEndStrategy.class);
        }

        public void apply(com.prinevo.sociali.activities.main.fragments.posts.MvpPostsView mvpView) {
            mvpView.onStartLoadMorePhotos();
            MvpPostsView$$State.this.getCurrentState(mvpView).add(this);
        }
    }
}
