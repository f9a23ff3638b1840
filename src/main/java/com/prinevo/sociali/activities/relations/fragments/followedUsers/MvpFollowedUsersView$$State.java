/*
 * Records each presenter call on the followed-users view as a command object and forwards it to
 * every attached view, so that a view that attaches or reattaches later can be brought up to date
 * by replaying the kept commands. Each interface method builds its command and passes it to
 * mViewCommands.beforeApply, where the command's strategy decides whether and how it is kept. The
 * method then applies the command to every attached view, marks it in that view's current state,
 * and finally calls afterApply. Each command class pairs its method's tag string with a strategy
 * class and holds the arguments needed for replay.
 */
package com.prinevo.sociali.activities.relations.fragments.followedUsers;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowedUser;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MvpFollowedUsersView$$State extends MvpViewState<MvpFollowedUsersView> implements MvpFollowedUsersView {

    /**
     * Replays the kept commands onto a view that is being attached. currentState is that view's
     * set of commands already applied, and reapply uses it so the view does not receive them
     * twice. With no kept commands there is nothing to replay.
     */
    @Override
    public void restoreState(MvpFollowedUsersView view, Set<ViewCommand<MvpFollowedUsersView>> currentState) {
        if(mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(view, currentState);
    }

    /**
     * Ordered list of kept commands, shared by all attached views. Each command's strategy shapes
     * its contents: only the latest setUpdateStatus survives, for example, while every addUsers
     * after the last setUsers stays.
     */
    private ViewCommands<MvpFollowedUsersView> mViewCommands = new ViewCommands<>();

    @Override
    public void setUpdateStatus(int status) {
        SetUpdateStatusCommand command = new SetUpdateStatusCommand(status);
        // The command is recorded before the attached-views check, so the status is kept even when
        // no view is attached and reaches the next view to attach.
        mViewCommands.beforeApply(command);

        // With no attached views the method returns here, and afterApply is not called for this
        // command.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MvpFollowedUsersView view : mViews) {
            // Marking the command as applied to this view before the call keeps a later
            // restoreState from replaying it to the same view.
            getCurrentState(view).add(command);
            view.setUpdateStatus(status);
        }

        mViewCommands.afterApply(command);
    }

    public class SetUpdateStatusCommand extends ViewCommand<MvpFollowedUsersView> {

        public final int status;

        SetUpdateStatusCommand(int status) {
            // AddToEndSingleStrategy keeps only the newest command of this class, at the end of
            // the list, so a START followed by a STOP replays as just STOP.
            super("setUpdateStatus", AddToEndSingleStrategy.class);
            this.status = status;
        }

        @Override
        public void apply(MvpFollowedUsersView mvpView) {
            mvpView.setUpdateStatus(status);
            // After the view runs, the replayed command records itself in that view's current
            // state, so it counts as delivered to that view.
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void setUpdateError(int error) {
        SetUpdateErrorCommand command = new SetUpdateErrorCommand(error);
        // A SkipStrategy command is not kept, so beforeApply leaves the list unchanged and the
        // error reaches only the views attached right now.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MvpFollowedUsersView view : mViews) {
            getCurrentState(view).add(command);
            view.setUpdateError(error);
        }

        mViewCommands.afterApply(command);
    }

    public class SetUpdateErrorCommand extends ViewCommand<MvpFollowedUsersView> {

        public final int error;

        SetUpdateErrorCommand(int error) {
            // Under SkipStrategy this error is not replayed to views that attach later, so a shown
            // error does not reappear after reattachment.
            super("setUpdateError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(MvpFollowedUsersView mvpView) {
            mvpView.setUpdateError(error);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void setLoadMoreStatus(int status) {
        SetLoadMoreStatusCommand command = new SetLoadMoreStatusCommand(status);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MvpFollowedUsersView view : mViews) {
            getCurrentState(view).add(command);
            view.setLoadMoreStatus(status);
        }

        mViewCommands.afterApply(command);
    }

    public class SetLoadMoreStatusCommand extends ViewCommand<MvpFollowedUsersView> {

        public final int status;

        SetLoadMoreStatusCommand(int status) {
            // As with the update status, only the newest load-more status is replayed.
            super("setLoadMoreStatus", AddToEndSingleStrategy.class);
            this.status = status;
        }

        @Override
        public void apply(MvpFollowedUsersView mvpView) {
            mvpView.setLoadMoreStatus(status);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void setLoadMoreError(int error) {
        SetLoadMoreErrorCommand command = new SetLoadMoreErrorCommand(error);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MvpFollowedUsersView view : mViews) {
            getCurrentState(view).add(command);
            view.setLoadMoreError(error);
        }

        mViewCommands.afterApply(command);
    }

    public class SetLoadMoreErrorCommand extends ViewCommand<MvpFollowedUsersView> {

        public final int error;

        SetLoadMoreErrorCommand(int error) {
            // Load-more errors are likewise shown only once, to the views attached at the time.
            super("setLoadMoreError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(MvpFollowedUsersView mvpView) {
            mvpView.setLoadMoreError(error);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void setUsers(List<FollowedUser> users) {
        SetUsersCommand command = new SetUsersCommand(users);
        // beforeApply runs SetDataStrategy, which drops earlier setUsers and addUsers commands
        // before keeping this one, so replay starts from this list.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MvpFollowedUsersView view : mViews) {
            getCurrentState(view).add(command);
            view.setUsers(users);
        }

        mViewCommands.afterApply(command);
    }

    public class SetUsersCommand extends ViewCommand<MvpFollowedUsersView> {

        public final List<FollowedUser> users;

        SetUsersCommand(List<FollowedUser> users) {
            // This tag must match the literal "setUsers" that SetDataStrategy compares against;
            // otherwise a new list no longer clears the old list commands.
            super("setUsers", MvpFollowedUsersView.SetDataStrategy.class);
            // The field holds the caller's list reference, so replay hands the view the same list
            // object the presenter passed.
            this.users = users;
        }

        @Override
        public void apply(MvpFollowedUsersView mvpView) {
            mvpView.setUsers(users);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void addUsers(List<FollowedUser> users) {
        AddUsersCommand command = new AddUsersCommand(users);
        // Each addUsers is appended under AddToEndStrategy, so replay applies every page added
        // since the last setUsers, in order. For example, setUsers(A), addUsers(B), addUsers(C)
        // replays as A, then B, then C.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MvpFollowedUsersView view : mViews) {
            getCurrentState(view).add(command);
            view.addUsers(users);
        }

        mViewCommands.afterApply(command);
    }

    public class AddUsersCommand extends ViewCommand<MvpFollowedUsersView> {

        public final List<FollowedUser> users;

        AddUsersCommand(List<FollowedUser> users) {
            // "addUsers" is one of the two tags SetDataStrategy removes when a new setUsers
            // arrives.
            super("addUsers", AddToEndStrategy.class);
            this.users = users;
        }

        @Override
        public void apply(MvpFollowedUsersView mvpView) {
            mvpView.addUsers(users);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void setCompleteIds(HashSet<Long> ids) {
        SetCompleteIdsCommand command = new SetCompleteIdsCommand(ids);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MvpFollowedUsersView view : mViews) {
            getCurrentState(view).add(command);
            view.setCompleteIds(ids);
        }

        mViewCommands.afterApply(command);
    }

    public class SetCompleteIdsCommand extends ViewCommand<MvpFollowedUsersView> {

        public final HashSet<Long> ids;

        SetCompleteIdsCommand(HashSet<Long> ids) {
            // Only the newest set of completed ids is kept for replay, so an attaching view gets
            // the latest set rather than every past one.
            super("setCompleteIds", AddToEndSingleStrategy.class);
            this.ids = ids;
        }

        @Override
        public void apply(MvpFollowedUsersView mvpView) {
            mvpView.setCompleteIds(ids);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void setProgressIds(HashSet<Long> ids) {
        SetProgressIdsCommand command = new SetProgressIdsCommand(ids);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MvpFollowedUsersView view : mViews) {
            getCurrentState(view).add(command);
            view.setProgressIds(ids);
        }

        mViewCommands.afterApply(command);
    }

    public class SetProgressIdsCommand extends ViewCommand<MvpFollowedUsersView> {

        public final HashSet<Long> ids;

        SetProgressIdsCommand(HashSet<Long> ids) {
            // Only the newest set of in-progress ids is kept, replacing any earlier one.
            super("setProgressIds", AddToEndSingleStrategy.class);
            this.ids = ids;
        }

        @Override
        public void apply(MvpFollowedUsersView mvpView) {
            mvpView.setProgressIds(ids);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void setHasNext(boolean hasNext) {
        SetHasNextCommand command = new SetHasNextCommand(hasNext);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MvpFollowedUsersView view : mViews) {
            getCurrentState(view).add(command);
            view.setHasNext(hasNext);
        }

        mViewCommands.afterApply(command);
    }

    public class SetHasNextCommand extends ViewCommand<MvpFollowedUsersView> {

        public final boolean hasNext;

        SetHasNextCommand(boolean hasNext) {
            // Only the latest hasNext flag is replayed.
            super("setHasNext", AddToEndSingleStrategy.class);
            this.hasNext = hasNext;
        }

        @Override
        public void apply(MvpFollowedUsersView mvpView) {
            mvpView.setHasNext(hasNext);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void setUnfollowError(int error) {
        // Like the other error calls, this one is not stored and reaches only the views attached
        // at the moment of the call.
        SetUnfollowErrorCommand command = new SetUnfollowErrorCommand(error);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MvpFollowedUsersView view : mViews) {
            getCurrentState(view).add(command);
            view.setUnfollowError(error);
        }

        mViewCommands.afterApply(command);
    }

    public class SetUnfollowErrorCommand extends ViewCommand<MvpFollowedUsersView> {

        public final int error;

        SetUnfollowErrorCommand(int error) {
            // Unlike the list, id and status commands, unfollow errors are never replayed.
            super("setUnfollowError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(MvpFollowedUsersView mvpView) {
            mvpView.setUnfollowError(error);
            getCurrentState(mvpView).add(this);
        }
    }
}
