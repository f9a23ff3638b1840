/*
 * Records each TopUsersView call as a command object and forwards it to every attached view, so
 * views that attach later or re-attach can be brought to the current state. Each public method
 * builds its command and hands it to mViewCommands.beforeApply, which applies the command's
 * strategy to the stored queue. If any views are attached, it then adds the command to each view's
 * current-state set, calls the same method on the view, and finally calls afterApply. The nested
 * command classes hold the call's argument; when restoreState replays them, they call the view and
 * record themselves as applied for it.
 */
package com.prinevo.sociali.activities.main.fragments.top;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.prinevo.neutrinosdk.server.workers.top.data.TopUser;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Implements TopUsersView itself so a presenter can call this object as if it were the view;
 * mViews and getCurrentState come from MvpViewState.
 */
public class TopUsersView$$State extends MvpViewState<TopUsersView> implements TopUsersView {
  /**
   * Stored command queue shared by all views; it outlives individual view attachments and is what
   * restoreState replays.
   */
  private ViewCommands<TopUsersView> mViewCommands = new ViewCommands<>();

  public TopUsersView$$State() {
  }

  /**
   * Replays the stored queue onto a newly attached view, passing the set of commands that view
   * already has; an empty queue is skipped outright.
   */
  public void restoreState(TopUsersView view, Set<ViewCommand<TopUsersView>> currentState) {
    if (!mViewCommands.isEmpty()) {
      mViewCommands.reapply(view, currentState);
    }
  }

  public void setSubscribeStep(SubscribeStepInfo step) {
    TopUsersView$$State.SetSubscribeStepCommand command = new TopUsersView$$State.SetSubscribeStepCommand(step);
    // beforeApply runs even when no view is attached, so this AddToEndSingleStrategy command is
    // queued in place of any earlier setSubscribeStep and the newest one is what a later restore
    // sees.
    this.mViewCommands.beforeApply(command);
    // With no attached views the loop and afterApply are skipped; add-to-end-single commands still
    // sit in the queue for restoreState.
    if (this.mViews != null && !this.mViews.isEmpty()) {
      Iterator viewIterator = this.mViews.iterator();

      while(viewIterator.hasNext()) {
        TopUsersView view = (TopUsersView)viewIterator.next();
        // The command is recorded for the view before the call, so the set later passed to
        // restoreState for this view already lists it.
        this.getCurrentState(view).add(command);
        view.setSubscribeStep(step);
      }

      this.mViewCommands.afterApply(command);
    }
  }

  public void setSubscribeError(SubscribeErrorInfo info) {
    TopUsersView$$State.SetSubscribeErrorCommand command = new TopUsersView$$State.SetSubscribeErrorCommand(info);
    this.mViewCommands.beforeApply(command);
    // SkipStrategy leaves the queue untouched, so this error reaches only the views attached right
    // now and is lost if there are none.
    if (this.mViews != null && !this.mViews.isEmpty()) {
      Iterator viewIterator = this.mViews.iterator();

      while(viewIterator.hasNext()) {
        TopUsersView view = (TopUsersView)viewIterator.next();
        this.getCurrentState(view).add(command);
        view.setSubscribeError(info);
      }

      this.mViewCommands.afterApply(command);
    }
  }

  public void setUpdateStep(LoadStep step) {
    TopUsersView$$State.SetUpdateStepCommand command = new TopUsersView$$State.SetUpdateStepCommand(step);
    this.mViewCommands.beforeApply(command);
    if (this.mViews != null && !this.mViews.isEmpty()) {
      Iterator viewIterator = this.mViews.iterator();

      while(viewIterator.hasNext()) {
        TopUsersView view = (TopUsersView)viewIterator.next();
        this.getCurrentState(view).add(command);
        view.setUpdateStep(step);
      }

      this.mViewCommands.afterApply(command);
    }
  }

  public void setUsers(List<TopUser> users) {
    TopUsersView$$State.SetUsersCommand command = new TopUsersView$$State.SetUsersCommand(users);
    // AddToEndSingleStrategy drops any earlier setUsers command from the queue and appends this
    // one, so a restored view receives only the latest list; the command keeps the same list
    // reference that was passed in.
    this.mViewCommands.beforeApply(command);
    if (this.mViews != null && !this.mViews.isEmpty()) {
      Iterator viewIterator = this.mViews.iterator();

      while(viewIterator.hasNext()) {
        TopUsersView view = (TopUsersView)viewIterator.next();
        this.getCurrentState(view).add(command);
        view.setUsers(users);
      }

      this.mViewCommands.afterApply(command);
    }
  }

  public void setUpdateError(UpdateErrorInfo info) {
    TopUsersView$$State.SetUpdateErrorCommand command = new TopUsersView$$State.SetUpdateErrorCommand(info);
    this.mViewCommands.beforeApply(command);
    if (this.mViews != null && !this.mViews.isEmpty()) {
      Iterator viewIterator = this.mViews.iterator();

      while(viewIterator.hasNext()) {
        TopUsersView view = (TopUsersView)viewIterator.next();
        this.getCurrentState(view).add(command);
        view.setUpdateError(info);
      }

      this.mViewCommands.afterApply(command);
    }
  }

  public void onSubscribed(TopUser user) {
    TopUsersView$$State.OnSubscribedCommand command = new TopUsersView$$State.OnSubscribedCommand(user);
    this.mViewCommands.beforeApply(command);
    if (this.mViews != null && !this.mViews.isEmpty()) {
      Iterator viewIterator = this.mViews.iterator();

      while(viewIterator.hasNext()) {
        TopUsersView view = (TopUsersView)viewIterator.next();
        this.getCurrentState(view).add(command);
        view.onSubscribed(user);
      }

      this.mViewCommands.afterApply(command);
    }
  }

  public class OnSubscribedCommand extends ViewCommand<TopUsersView> {
    public final TopUser user;

    OnSubscribedCommand(TopUser user) {
      super("onSubscribed", SkipStrategy.class);
      this.user = user;
    }

    /**
     * Runs when the queue is replayed: it calls the view and records itself in that view's current
     * state, mirroring what onSubscribed does for views already attached.
     */
    public void apply(TopUsersView mvpView) {
      mvpView.onSubscribed(this.user);
      TopUsersView$$State.this.getCurrentState(mvpView).add(this);
    }
  }

  public class SetUpdateErrorCommand extends ViewCommand<TopUsersView> {
    public final UpdateErrorInfo info;

    SetUpdateErrorCommand(UpdateErrorInfo info) {
      super("setUpdateError", SkipStrategy.class);
      this.info = info;
    }

    public void apply(TopUsersView mvpView) {
      mvpView.setUpdateError(this.info);
      TopUsersView$$State.this.getCurrentState(mvpView).add(this);
    }
  }

  public class SetUsersCommand extends ViewCommand<TopUsersView> {
    public final List<TopUser> users;

    SetUsersCommand(List<TopUser> users) {
      super("setUsers", AddToEndSingleStrategy.class);
      this.users = users;
    }

    public void apply(TopUsersView mvpView) {
      mvpView.setUsers(this.users);
      TopUsersView$$State.this.getCurrentState(mvpView).add(this);
    }
  }

  public class SetUpdateStepCommand extends ViewCommand<TopUsersView> {
    public final LoadStep step;

    SetUpdateStepCommand(LoadStep step) {
      super("setUpdateStep", AddToEndSingleStrategy.class);
      this.step = step;
    }

    public void apply(TopUsersView mvpView) {
      mvpView.setUpdateStep(this.step);
      TopUsersView$$State.this.getCurrentState(mvpView).add(this);
    }
  }

  public class SetSubscribeErrorCommand extends ViewCommand<TopUsersView> {
    public final SubscribeErrorInfo info;

    SetSubscribeErrorCommand(SubscribeErrorInfo info) {
      super("setSubscribeError", SkipStrategy.class);
      this.info = info;
    }

    public void apply(TopUsersView mvpView) {
      mvpView.setSubscribeError(this.info);
      TopUsersView$$State.this.getCurrentState(mvpView).add(this);
    }
  }

  /**
   * The field is named info, although it carries the step argument of setSubscribeStep.
   */
  public class SetSubscribeStepCommand extends ViewCommand<TopUsersView> {
    public final SubscribeStepInfo info;

    SetSubscribeStepCommand(SubscribeStepInfo info) {
      super("setSubscribeStep", AddToEndSingleStrategy.class);
      this.info = info;
    }

    public void apply(TopUsersView mvpView) {
      mvpView.setSubscribeStep(this.info);
      TopUsersView$$State.this.getCurrentState(mvpView).add(this);
    }
  }
}
