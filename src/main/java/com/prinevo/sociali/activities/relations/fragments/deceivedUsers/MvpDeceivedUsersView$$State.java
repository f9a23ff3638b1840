/*
 * Keeps a queue of view commands for MvpDeceivedUsersView so a presenter's calls reach every
 * attached view and can be replayed to views that attach later. Each interface method wraps its
 * arguments in a command, lets the command's strategy update the queue in mViewCommands, then, if
 * views are attached, records the command in each view's current state and forwards the call.
 * restoreState replays the queue through each command's apply, which also records it as delivered.
 */
package com.prinevo.sociali.activities.relations.fragments.deceivedUsers;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.DeceivedUser;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MvpDeceivedUsersView$$State extends MvpViewState<MvpDeceivedUsersView> implements MvpDeceivedUsersView {

    /**
     * Shared queue of commands kept for replay; its contents are shaped only by each command's
     * strategy in beforeApply and afterApply.
     */
    private ViewCommands<MvpDeceivedUsersView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(MvpDeceivedUsersView view, Set<ViewCommand<MvpDeceivedUsersView>> currentState) {
        // Nothing was ever queued, so there is nothing to replay; otherwise reapply gets
        // currentState, the commands this view already holds, alongside the queue.
        if (mViewCommands.isEmpty()) {
            return;
        }
        mViewCommands.reapply(view, currentState);
    }

    @Override
    public void setUpdateStatus(int status) {
        MvpDeceivedUsersView$$State.SetUpdateStatusCommand command = new MvpDeceivedUsersView$$State.SetUpdateStatusCommand(status);
        // The strategy updates the queue first, so the command is kept even when no view is
        // attached; with AddToEndSingleStrategy an earlier setUpdateStatus is replaced, so a view
        // attaching later sees only the latest status.
        mViewCommands.beforeApply(command);

        // With no views the method returns before afterApply, leaving the queued command for
        // restoreState.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (MvpDeceivedUsersView mvpView : mViews) {
            // Recording the command in the view's state before the call marks it as delivered, so
            // a later restore does not apply it to this view again.
            getCurrentState(mvpView).add(command);
            mvpView.setUpdateStatus(status);
        }
        // afterApply runs only after every attached view got the call, letting a strategy drop the
        // command once delivered.
        mViewCommands.afterApply(command);
    }

    @Override
    public void setUpdateError(int error) {
        MvpDeceivedUsersView$$State.SetUpdateErrorCommand command = new MvpDeceivedUsersView$$State.SetUpdateErrorCommand(error);
        // SkipStrategy keeps no copy in the queue, so an update error sent while no view is
        // attached is lost, and one sent to attached views is never replayed.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (MvpDeceivedUsersView mvpView : mViews) {
            getCurrentState(mvpView).add(command);
            mvpView.setUpdateError(error);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void setLoadMoreStatus(int status) {
        MvpDeceivedUsersView$$State.SetLoadMoreStatusCommand command = new MvpDeceivedUsersView$$State.SetLoadMoreStatusCommand(status);
        // Same flow as setUpdateStatus: only the newest load-more status stays queued.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (MvpDeceivedUsersView mvpView : mViews) {
            getCurrentState(mvpView).add(command);
            mvpView.setLoadMoreStatus(status);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void setLoadMoreError(int error) {
        MvpDeceivedUsersView$$State.SetLoadMoreErrorCommand command = new MvpDeceivedUsersView$$State.SetLoadMoreErrorCommand(error);
        // Like setUpdateError, a load-more error reaches only views attached right now.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (MvpDeceivedUsersView mvpView : mViews) {
            getCurrentState(mvpView).add(command);
            mvpView.setLoadMoreError(error);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void setUsers(List<DeceivedUser> users) {
        MvpDeceivedUsersView$$State.SetUsersCommand command = new MvpDeceivedUsersView$$State.SetUsersCommand(users);
        // SetDataStrategy drops every queued setUsers and addUsers before queuing this one, e.g. a
        // queue of setUsers A, setHasNext, addUsers B becomes setHasNext, setUsers C after
        // setUsers C.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (MvpDeceivedUsersView mvpView : mViews) {
            getCurrentState(mvpView).add(command);
            // The same list reference is handed to each view and kept in the command.
            mvpView.setUsers(users);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void addUsers(List<DeceivedUser> users) {
        MvpDeceivedUsersView$$State.AddUsersCommand command = new MvpDeceivedUsersView$$State.AddUsersCommand(users);
        // AddToEndStrategy appends each page, so a restore replays the last setUsers followed by
        // every later addUsers in the order they were sent.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (MvpDeceivedUsersView mvpView : mViews) {
            getCurrentState(mvpView).add(command);
            mvpView.addUsers(users);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void setCompleteIds(HashSet<Long> userIdsWithProgress) {
        MvpDeceivedUsersView$$State.SetCompleteIdsCommand command = new MvpDeceivedUsersView$$State.SetCompleteIdsCommand(userIdsWithProgress);
        // Only the latest set of complete ids stays queued; the set object itself is shared with
        // the view and the command.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (MvpDeceivedUsersView mvpView : mViews) {
            getCurrentState(mvpView).add(command);
            mvpView.setCompleteIds(userIdsWithProgress);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void setProgressIds(HashSet<Long> userIdsWithProgress) {
        MvpDeceivedUsersView$$State.SetProgressIdsCommand command = new MvpDeceivedUsersView$$State.SetProgressIdsCommand(userIdsWithProgress);
        // Same replacement rule as setCompleteIds, but it is a distinct command, so the two sets
        // never replace each other.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (MvpDeceivedUsersView mvpView : mViews) {
            getCurrentState(mvpView).add(command);
            mvpView.setProgressIds(userIdsWithProgress);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void setHasNext(boolean hasNext) {
        MvpDeceivedUsersView$$State.SetHasNextCommand command = new MvpDeceivedUsersView$$State.SetHasNextCommand(hasNext);
        // Only the newest hasNext flag stays queued for replay.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (MvpDeceivedUsersView mvpView : mViews) {
            getCurrentState(mvpView).add(command);
            mvpView.setHasNext(hasNext);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void setReffolowError(int error) {
        MvpDeceivedUsersView$$State.SetReffolowErrorCommand command = new MvpDeceivedUsersView$$State.SetReffolowErrorCommand(error);
        // Skipped like the other errors, so a view attaching later never sees a past
        // setReffolowError call.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (MvpDeceivedUsersView mvpView : mViews) {
            getCurrentState(mvpView).add(command);
            mvpView.setReffolowError(error);
        }
        mViewCommands.afterApply(command);
    }

    /**
     * Carries one setUpdateStatus call; the tag and strategy given to super decide how the queue
     * treats it.
     */
    public class SetUpdateStatusCommand extends ViewCommand<MvpDeceivedUsersView> {
        public final int status;

        SetUpdateStatusCommand(int status) {
            super("setUpdateStatus", AddToEndSingleStrategy.class);
            this.status = status;
        }

        @Override
        public void apply(MvpDeceivedUsersView mvpView) {
            mvpView.setUpdateStatus(status);

            // apply is the replay path, so it records itself in the view's state just as the
            // forwarding loop does.
            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Built with SkipStrategy, so it exists only during a live call and is never kept in the
     * queue.
     */
    public class SetUpdateErrorCommand extends ViewCommand<MvpDeceivedUsersView> {
        public final int error;

        SetUpdateErrorCommand(int error) {
            super("setUpdateError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(MvpDeceivedUsersView mvpView) {
            mvpView.setUpdateError(error);

            getCurrentState(mvpView).add(this);
        }
    }

    public class SetLoadMoreStatusCommand extends ViewCommand<MvpDeceivedUsersView> {
        public final int status;

        SetLoadMoreStatusCommand(int status) {
            super("setLoadMoreStatus", AddToEndSingleStrategy.class);
            this.status = status;
        }

        @Override
        public void apply(MvpDeceivedUsersView mvpView) {
            mvpView.setLoadMoreStatus(status);

            getCurrentState(mvpView).add(this);
        }
    }

    public class SetLoadMoreErrorCommand extends ViewCommand<MvpDeceivedUsersView> {
        public final int error;

        SetLoadMoreErrorCommand(int error) {
            super("setLoadMoreError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(MvpDeceivedUsersView mvpView) {
            mvpView.setLoadMoreError(error);

            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Tagged "setUsers", the exact string SetDataStrategy checks to clear older list commands;
     * renaming the tag would stop that clearing.
     */
    public class SetUsersCommand extends ViewCommand<MvpDeceivedUsersView> {
        public final List<DeceivedUser> users;

        SetUsersCommand(List<DeceivedUser> users) {
            super("setUsers", MvpDeceivedUsersView.SetDataStrategy.class);
            this.users = users;
        }

        @Override
        public void apply(MvpDeceivedUsersView mvpView) {
            mvpView.setUsers(users);

            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Tagged "addUsers", which SetDataStrategy also removes when a new full list arrives.
     */
    public class AddUsersCommand extends ViewCommand<MvpDeceivedUsersView> {
        public final List<DeceivedUser> users;

        AddUsersCommand(List<DeceivedUser> users) {
            super("addUsers", AddToEndStrategy.class);
            this.users = users;
        }

        @Override
        public void apply(MvpDeceivedUsersView mvpView) {
            mvpView.addUsers(users);

            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Holds the id set passed to setCompleteIds, replayed as is.
     */
    public class SetCompleteIdsCommand extends ViewCommand<MvpDeceivedUsersView> {
        public final HashSet<Long> ids;

        SetCompleteIdsCommand(HashSet<Long> ids) {
            super("setCompleteIds", AddToEndSingleStrategy.class);
            this.ids = ids;
        }

        @Override
        public void apply(MvpDeceivedUsersView mvpView) {
            mvpView.setCompleteIds(ids);

            getCurrentState(mvpView).add(this);
        }
    }

    public class SetProgressIdsCommand extends ViewCommand<MvpDeceivedUsersView> {
        public final HashSet<Long> ids;

        SetProgressIdsCommand(HashSet<Long> ids) {
            super("setProgressIds", AddToEndSingleStrategy.class);
            this.ids = ids;
        }

        @Override
        public void apply(MvpDeceivedUsersView mvpView) {
            mvpView.setProgressIds(ids);

            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Holds the last hasNext value for replay.
     */
    public class SetHasNextCommand extends ViewCommand<MvpDeceivedUsersView> {
        public final boolean hasNext;

        SetHasNextCommand(boolean hasNext) {
            super("setHasNext", AddToEndSingleStrategy.class);
            this.hasNext = hasNext;
        }

        @Override
        public void apply(MvpDeceivedUsersView mvpView) {
            mvpView.setHasNext(hasNext);

            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Error command with SkipStrategy, like SetUpdateErrorCommand and SetLoadMoreErrorCommand.
     */
    public class SetReffolowErrorCommand extends ViewCommand<MvpDeceivedUsersView> {
        public final int error;

        SetReffolowErrorCommand(int error) {
            super("setReffolowError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(MvpDeceivedUsersView mvpView) {
            mvpView.setReffolowError(error);
            getCurrentState(mvpView).add(this);
        }
    }
}
