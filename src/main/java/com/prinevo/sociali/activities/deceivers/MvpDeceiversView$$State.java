/*
 * Keeps the deceivers screen consistent across view detach and reattach. Each MvpDeceiversView
 * call becomes a command object that is first offered to mViewCommands, where the command's
 * strategy decides whether and how it is queued. The command is then delivered to every currently
 * attached view and recorded in that view's seen set. Status, id-set, hasMore and energy calls
 * keep only their latest value. Error calls go to live views but are not kept. A setUsers clears
 * earlier setUsers and addUsers from the queue through SetDataStrategy. restoreState replays the
 * queued commands a new view has not seen.
 */
package com.prinevo.sociali.activities.deceivers;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.prinevo.neutrinosdk.server.workers.top.data.Deceiver;

import java.util.List;
import java.util.Set;

public class MvpDeceiversView$$State extends MvpViewState<MvpDeceiversView> implements MvpDeceiversView {

    /**
     * AddToEndSingleStrategy replaces the queued command of the same kind, so a restored view sees
     * only the latest status, e.g. START followed by STOP replays just STOP.
     */
    public class SetUpdateStatusCommand extends ViewCommand<MvpDeceiversView> {
        public final int status;

        SetUpdateStatusCommand(int status) {
            super("setUpdateStatus", AddToEndSingleStrategy.class);
            this.status = status;
        }

        @Override
        public void apply(MvpDeceiversView mvpView) {
            mvpView.setUpdateStatus(this.status);
            getCurrentState(mvpView).add(this);
        }
    }

    public class SetLoadMoreStatusCommand extends ViewCommand<MvpDeceiversView> {
        public final int status;

        SetLoadMoreStatusCommand(int status) {
            super("setLoadMoreStatus", AddToEndSingleStrategy.class);
            this.status = status;
        }

        @Override
        public void apply(MvpDeceiversView mvpView) {
            mvpView.setLoadMoreStatus(this.status);
            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * SkipStrategy commands are not kept for replay: an error raised while no view is attached is
     * lost, and a reattached view is not shown an old error again.
     */
    public class SetUpdateErrorCommand extends ViewCommand<MvpDeceiversView> {
        public final int error;

        SetUpdateErrorCommand(int error) {
            super("setUpdateError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(MvpDeceiversView mvpView) {
            mvpView.setUpdateError(this.error);
            getCurrentState(mvpView).add(this);
        }
    }

    public class SetLoadMoreErrorCommand extends ViewCommand<MvpDeceiversView> {
        public final int error;

        SetLoadMoreErrorCommand(int error) {
            super("setLoadMoreError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(MvpDeceiversView mvpView) {
            mvpView.setLoadMoreError(this.error);
            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * SetDataStrategy is the nested class of MvpDeceiversView; it matches this command by the
     * "setUsers" tag string passed here.
     */
    public class SetUsersCommand extends ViewCommand<MvpDeceiversView> {
        public final List<Deceiver> users;

        SetUsersCommand(List<Deceiver> users) {
            super("setUsers", SetDataStrategy.class);
            this.users = users;
        }

        @Override
        public void apply(MvpDeceiversView mvpView) {
            mvpView.setUsers(this.users);
            getCurrentState(mvpView).add(this);
        }
    }


    /**
     * AddToEndStrategy keeps every page, so after setUsers(A), addUsers(B), addUsers(C) a new view
     * receives all three in that order.
     */
    public class AddUsersCommand extends ViewCommand<MvpDeceiversView> {
        public final List<Deceiver> users;

        AddUsersCommand(List<Deceiver> users) {
            super("addUsers", AddToEndStrategy.class);
            this.users = users;
        }

        @Override
        public void apply(MvpDeceiversView mvpView) {
            mvpView.addUsers(this.users);
            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Skipped like the other errors, so only views attached at the moment it is raised see it.
     */
    public class SetPunishDeceiverErrorCommand extends ViewCommand<MvpDeceiversView> {
        public final int error;

        SetPunishDeceiverErrorCommand(int error) {
            super("setPunishDeceiverError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(MvpDeceiversView mvpView) {
            mvpView.setPunishDeceiverError(this.error);
            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * The set is stored without copying, so later changes the caller makes to it also show up when
     * the command is replayed.
     */
    public class SetProgressIdsCommand extends ViewCommand<MvpDeceiversView> {
        public final Set<Long> ids;

        SetProgressIdsCommand(Set<Long> ids) {
            super("setProgressIds", AddToEndSingleStrategy.class);
            this.ids = ids;
        }

        @Override
        public void apply(MvpDeceiversView mvpView) {
            mvpView.setProgressIds(this.ids);
            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Kept separately from the progress ids because it is a different command class; only the
     * newest completed set is replayed.
     */
    public class SetCompleteIdsCommand extends ViewCommand<MvpDeceiversView> {
        public final Set<Long> ids;

        SetCompleteIdsCommand(Set<Long> ids) {
            super("setCompleteIds", AddToEndSingleStrategy.class);
            this.ids = ids;
        }

        @Override
        public void apply(MvpDeceiversView mvpView) {
            mvpView.setCompleteIds(this.ids);
            getCurrentState(mvpView).add(this);
        }
    }

    public class SetHasMoreCommand extends ViewCommand<MvpDeceiversView> {
        public final boolean hasMore;

        SetHasMoreCommand(boolean hasMore) {
            super("setHasMore", AddToEndSingleStrategy.class);
            this.hasMore = hasMore;
        }

        @Override
        public void apply(MvpDeceiversView mvpView) {
            mvpView.setHasMore(this.hasMore);
            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Only the newest energy value survives, e.g. setGotEnergy(5) then setGotEnergy(8) replays
     * just 8.
     */
    public class SetGotEnergyCommand extends ViewCommand<MvpDeceiversView> {
        public final int energy;

        SetGotEnergyCommand(int energy) {
            super("setGotEnergy", AddToEndSingleStrategy.class);
            this.energy = energy;
        }

        @Override
        public void apply(MvpDeceiversView mvpView) {
            mvpView.setGotEnergy(this.energy);
            getCurrentState(mvpView).add(this);
        }
    }


    /**
     * The one queue shared by every command type here; SetDataStrategy edits the same list that
     * the single-value strategies use.
     */
    private ViewCommands<MvpDeceiversView> mViewCommands = new ViewCommands();

    @Override
    public void restoreState(MvpDeceiversView view, Set<ViewCommand<MvpDeceiversView>> currentState) {
        // Skipped when nothing has been queued yet, for example when a view attaches before the
        // first call.
        if (!this.mViewCommands.isEmpty()) {
            this.mViewCommands.reapply(view, currentState);
        }
    }


    @Override
    public void setUpdateStatus(int status) {
        SetUpdateStatusCommand command = new SetUpdateStatusCommand(status);
        // Queued even when no view is attached, so the status waits for the next view.
        this.mViewCommands.beforeApply(command);
        // mViews is null or empty before any view attaches; in that case the call is only queued.
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (MvpDeceiversView view : this.mViews) {
                // Marking the command first means a restore for this view will not deliver it
                // twice.
                getCurrentState(view).add(command);
                view.setUpdateStatus(status);
            }
            // Not reached when no view was present.
            this.mViewCommands.afterApply(command);
        }
    }


    @Override
    public void setLoadMoreStatus(int status) {
       SetLoadMoreStatusCommand command = new SetLoadMoreStatusCommand(status);
        // Replaces only an earlier load-more status; an update status stays queued because the
        // command class differs.
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (MvpDeceiversView view : this.mViews) {
                getCurrentState(view).add(command);
                view.setLoadMoreStatus(status);
            }
            this.mViewCommands.afterApply(command);
        }
    }


    @Override
    public void setUpdateError(int error) {
       SetUpdateErrorCommand command = new SetUpdateErrorCommand(error);
        // For this SkipStrategy command the queue step keeps nothing, so only the views in mViews
        // see the error.
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (MvpDeceiversView view : this.mViews) {
                getCurrentState(view).add(command);
                view.setUpdateError(error);
            }
            this.mViewCommands.afterApply(command);
        }
    }


    @Override
    public void setLoadMoreError(int error) {
        SetLoadMoreErrorCommand command = new SetLoadMoreErrorCommand(error);
        // A load-more error is shown only to the views attached right now.
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (MvpDeceiversView view : this.mViews) {
                getCurrentState(view).add(command);
                view.setLoadMoreError(error);
            }
            this.mViewCommands.afterApply(command);
        }
    }


    @Override
    public void setUsers(List<Deceiver> users) {
        SetUsersCommand command = new SetUsersCommand(users);
        // Drops every queued setUsers and addUsers before queuing this one, so a restored list
        // starts from exactly these users.
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (MvpDeceiversView view : this.mViews) {
                getCurrentState(view).add(command);
                view.setUsers(users);
            }
            this.mViewCommands.afterApply(command);
        }
    }


    @Override
    public void addUsers(List<Deceiver> users) {
       AddUsersCommand command = new AddUsersCommand(users);
        // Appended after any queued setUsers, so replay order matches call order.
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (MvpDeceiversView view : this.mViews) {
                getCurrentState(view).add(command);
                view.addUsers(users);
            }
            this.mViewCommands.afterApply(command);
        }
    }


    @Override
    public void setPunishDeceiverError(int error) {
        SetPunishDeceiverErrorCommand command = new SetPunishDeceiverErrorCommand(error);
        // Delivered live only; nothing is queued for later views.
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (MvpDeceiversView view : this.mViews) {
                getCurrentState(view).add(command);
                view.setPunishDeceiverError(error);
            }
            this.mViewCommands.afterApply(command);
        }
    }


    @Override
    public void setProgressIds(Set<Long> ids) {
        SetProgressIdsCommand command = new SetProgressIdsCommand(ids);
        // The same set reference goes to each attached view and into the queue.
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (MvpDeceiversView view : this.mViews) {
                getCurrentState(view).add(command);
                view.setProgressIds(ids);
            }
            this.mViewCommands.afterApply(command);
        }
    }


    @Override
    public void setCompleteIds(Set<Long> ids) {
        SetCompleteIdsCommand command = new SetCompleteIdsCommand(ids);
        // Replaces the previously queued complete-ids command, leaving progress ids untouched.
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (MvpDeceiversView view : this.mViews) {
                getCurrentState(view).add(command);
                view.setCompleteIds(ids);
            }
            this.mViewCommands.afterApply(command);
        }
    }


    @Override
    public void setHasMore(boolean hasMore) {
        SetHasMoreCommand command = new SetHasMoreCommand(hasMore);
        // A restored view sees only the latest hasMore flag.
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (MvpDeceiversView view : this.mViews) {
                getCurrentState(view).add(command);
                view.setHasMore(hasMore);
            }
            this.mViewCommands.afterApply(command);
        }
    }


    @Override
    public void setGotEnergy(int energy) {
        SetGotEnergyCommand command = new SetGotEnergyCommand(energy);
        // Repeated calls overwrite the queued energy command instead of piling up.
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (MvpDeceiversView view : this.mViews) {
                getCurrentState(view).add(command);
                view.setGotEnergy(energy);
            }
            this.mViewCommands.afterApply(command);
        }
    }
}
