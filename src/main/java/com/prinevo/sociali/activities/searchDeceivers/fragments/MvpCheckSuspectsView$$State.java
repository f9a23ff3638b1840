/*
 * Records each call the presenter makes on the check-suspects view as a command object and
 * forwards it to every attached view. A view that attaches later or is recreated can then be
 * brought back to the same screen state. Each interface method builds its command and hands it to
 * the shared command queue. It then marks the command in each attached view's current set and
 * calls that view. restoreState later replays the queued commands onto a view. Every command uses
 * the add-to-end-single rule, either directly or through the interface's delegating strategy.
 */
package com.prinevo.sociali.activities.searchDeceivers.fragments;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;

import java.util.Set;

/**
 * Stands in for the real views: presenters call it as an MvpCheckSuspectsView, and it keeps those
 * calls so they can be replayed.
 */
public class MvpCheckSuspectsView$$State extends MvpViewState<MvpCheckSuspectsView> implements MvpCheckSuspectsView {

    /**
     * Ordered queue of commands kept for replay. Each command's strategy decides what stays in the
     * queue when a new command arrives. The queue is filled even while no view is attached.
     */
    private ViewCommands<MvpCheckSuspectsView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(MvpCheckSuspectsView view, Set<ViewCommand<MvpCheckSuspectsView>> currentState) {
        // With nothing queued there is nothing to replay, so the view's current set is left
        // untouched.
        if (mViewCommands.isEmpty()) {
            return;
        }

        // Replays the queued commands in order onto the view. Passing the view's current set lets
        // the queue skip commands this view has already received, so a reattached view is not sent
        // the same update twice.
        mViewCommands.reapply(view, currentState);
    }

    @Override
    public void setCheckSuspectsError(@MvpCheckSuspectsView.CheckSuspectsError int error) {
        // Every method below follows these same steps; only the command type and its arguments
        // change.
        SetCheckSuspectsErrorCommand setCheckSuspectsErrorCommand = new SetCheckSuspectsErrorCommand(error);
        // Queueing happens before the no-view check, so the error is kept and shown when a view
        // attaches later.
        mViewCommands.beforeApply(setCheckSuspectsErrorCommand);

        // With no attached views the call ends here: the command stays queued but is delivered to
        // nobody.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MvpCheckSuspectsView view : mViews) {
            // The command is marked in the view's current set before the view is called, so a
            // later restoreState for this view skips it.
            getCurrentState(view).add(setCheckSuspectsErrorCommand);
            view.setCheckSuspectsError(error);
        }

        // Runs only after every attached view got the command; it is skipped when no view is
        // attached, because the method returned above.
        mViewCommands.afterApply(setCheckSuspectsErrorCommand);
    }

    @Override
    public void setCheckSuspectsMaxRingProgress(int progress) {
        SetCheckSuspectsMaxRingProgressCommand setCheckSuspectsMaxRingProgressCommand = new SetCheckSuspectsMaxRingProgressCommand(progress);
        // Example: with no view attached, calls with 10 and then 20 leave one command of this type
        // in the queue, holding 20. A view that attaches afterwards is shown only 20.
        mViewCommands.beforeApply(setCheckSuspectsMaxRingProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MvpCheckSuspectsView view : mViews) {
            getCurrentState(view).add(setCheckSuspectsMaxRingProgressCommand);
            view.setCheckSuspectsMaxRingProgress(progress);
        }

        mViewCommands.afterApply(setCheckSuspectsMaxRingProgressCommand);
    }

    @Override
    public void setCheckSuspectsRingProgress(int progress) {
        SetCheckSuspectsRingProgressCommand setCheckSuspectsRingProgressCommand = new SetCheckSuspectsRingProgressCommand(progress);
        mViewCommands.beforeApply(setCheckSuspectsRingProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MvpCheckSuspectsView view : mViews) {
            getCurrentState(view).add(setCheckSuspectsRingProgressCommand);
            view.setCheckSuspectsRingProgress(progress);
        }

        mViewCommands.afterApply(setCheckSuspectsRingProgressCommand);
    }

    @Override
    public void setAvatarUrl(String url) {
        // The url may be null, as the interface allows; the null is stored in the command and
        // passed to views unchanged.
        SetAvatarUrlCommand setAvatarUrlCommand = new SetAvatarUrlCommand(url);
        mViewCommands.beforeApply(setAvatarUrlCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MvpCheckSuspectsView view : mViews) {
            getCurrentState(view).add(setAvatarUrlCommand);
            view.setAvatarUrl(url);
        }

        mViewCommands.afterApply(setAvatarUrlCommand);
    }

    @Override
    public void setName(String name) {
        // As with the avatar, a null name is queued and delivered as is, and a newer name replaces
        // the queued one.
        SetNameCommand setNameCommand = new SetNameCommand(name);
        mViewCommands.beforeApply(setNameCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MvpCheckSuspectsView view : mViews) {
            getCurrentState(view).add(setNameCommand);
            view.setName(name);
        }

        mViewCommands.afterApply(setNameCommand);
    }

    @Override
    public void setMessageTimeout(long millis) {
        SetMessageTimeoutCommand setMessageTimeoutCommand = new SetMessageTimeoutCommand(millis);
        mViewCommands.beforeApply(setMessageTimeoutCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MvpCheckSuspectsView view : mViews) {
            getCurrentState(view).add(setMessageTimeoutCommand);
            view.setMessageTimeout(millis);
        }

        mViewCommands.afterApply(setMessageTimeoutCommand);
    }

    @Override
    public void setMessageOnAvailable() {
        // This call carries no arguments but is still wrapped in a command, so views that attach
        // later are also told the message is available.
        SetMessageOnAvailableCommand setMessageOnAvailableCommand = new SetMessageOnAvailableCommand();
        mViewCommands.beforeApply(setMessageOnAvailableCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MvpCheckSuspectsView view : mViews) {
            getCurrentState(view).add(setMessageOnAvailableCommand);
            view.setMessageOnAvailable();
        }

        mViewCommands.afterApply(setMessageOnAvailableCommand);
    }

    @Override
    public void setMessageProgress(boolean isLoading, int stepsCount, int step, int found) {
        // All four progress values travel in one command, so a replay restores them together. A
        // newer call replaces the older command in the queue instead of stacking behind it.
        SetMessageProgressCommand setMessageProgressCommand = new SetMessageProgressCommand(isLoading, stepsCount, step, found);
        mViewCommands.beforeApply(setMessageProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MvpCheckSuspectsView view : mViews) {
            getCurrentState(view).add(setMessageProgressCommand);
            view.setMessageProgress(isLoading, stepsCount, step, found);
        }

        mViewCommands.afterApply(setMessageProgressCommand);
    }

    @Override
    public void setButtonEnabled(boolean isEnabled) {
        // Enabled state is queued before delivery, so a view that attaches later gets the button
        // in its latest enabled state.
        SetButtonEnabledCommand setButtonEnabledCommand = new SetButtonEnabledCommand(isEnabled);
        mViewCommands.beforeApply(setButtonEnabledCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MvpCheckSuspectsView view : mViews) {
            getCurrentState(view).add(setButtonEnabledCommand);
            view.setButtonEnabled(isEnabled);
        }

        mViewCommands.afterApply(setButtonEnabledCommand);
    }

    @Override
    public void setButtonText(boolean isStarted) {
        // The started flag is kept in the command, so a restored view shows the button text
        // matching the latest call.
        SetButtonTextCommand setButtonTextCommand = new SetButtonTextCommand(isStarted);
        mViewCommands.beforeApply(setButtonTextCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MvpCheckSuspectsView view : mViews) {
            getCurrentState(view).add(setButtonTextCommand);
            view.setButtonText(isStarted);
        }

        mViewCommands.afterApply(setButtonTextCommand);
    }

    /**
     * Command classes are inner classes so that apply can reach getCurrentState of the enclosing
     * view state.
     */
    public class SetCheckSuspectsErrorCommand extends ViewCommand<MvpCheckSuspectsView> {
        public final int error;

        SetCheckSuspectsErrorCommand(int error) {
            // The first argument is the tag, equal to the tag in the interface annotation. The
            // second picks the strategy class that governs how this command sits in the queue.
            super("setCheckSuspectsError", StateStrategyImpl.class);
            this.error = error;
        }

        @Override
        public void apply(MvpCheckSuspectsView mvpView) {
            mvpView.setCheckSuspectsError(error);
            // apply is the replay path. After the view gets the value, the command joins that
            // view's current set, so a further restoreState does not send it again.
            getCurrentState(mvpView).add(this);
        }
    }

    public class SetCheckSuspectsMaxRingProgressCommand extends ViewCommand<MvpCheckSuspectsView> {
        public final int progress;

        SetCheckSuspectsMaxRingProgressCommand(int progress) {
            super("setCheckSuspectsMaxRingProgress", StateStrategyImpl.class);
            this.progress = progress;
        }

        @Override
        public void apply(MvpCheckSuspectsView mvpView) {
            mvpView.setCheckSuspectsMaxRingProgress(progress);
            getCurrentState(mvpView).add(this);
        }
    }

    public class SetCheckSuspectsRingProgressCommand extends ViewCommand<MvpCheckSuspectsView> {
        public final int progress;

        SetCheckSuspectsRingProgressCommand(int progress) {
            super("setCheckSuspectsRingProgress", StateStrategyImpl.class);
            this.progress = progress;
        }

        @Override
        public void apply(MvpCheckSuspectsView mvpView) {
            mvpView.setCheckSuspectsRingProgress(progress);
            getCurrentState(mvpView).add(this);
        }
    }

    public class SetAvatarUrlCommand extends ViewCommand<MvpCheckSuspectsView> {
        public final String url;

        SetAvatarUrlCommand(String url) {
            // Uses the library strategy directly rather than the interface wrapper; the queue
            // behaves the same, since the wrapper only delegates to it.
            super("setAvatarUrl", AddToEndSingleStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(MvpCheckSuspectsView mvpView) {
            mvpView.setAvatarUrl(url);
            getCurrentState(mvpView).add(this);
        }
    }

    public class SetNameCommand extends ViewCommand<MvpCheckSuspectsView> {
        public final String name;

        SetNameCommand(String name) {
            super("setName", AddToEndSingleStrategy.class);
            this.name = name;
        }

        @Override
        public void apply(MvpCheckSuspectsView mvpView) {
            mvpView.setName(name);
            getCurrentState(mvpView).add(this);
        }
    }

    public class SetMessageTimeoutCommand extends ViewCommand<MvpCheckSuspectsView> {
        public final long millis;

        SetMessageTimeoutCommand(long millis) {
            super("setMessageTimeout", StateStrategyImpl.class);
            this.millis = millis;
        }

        @Override
        public void apply(MvpCheckSuspectsView mvpView) {
            mvpView.setMessageTimeout(millis);
            getCurrentState(mvpView).add(this);
        }
    }

    public class SetMessageOnAvailableCommand extends ViewCommand<MvpCheckSuspectsView> {
        /**
         * No fields, since the view call takes no arguments; only the tag and strategy are set.
         */
        SetMessageOnAvailableCommand() {
            super("setMessageOnAvailable", StateStrategyImpl.class);
        }

        @Override
        public void apply(MvpCheckSuspectsView mvpView) {
            mvpView.setMessageOnAvailable();
            getCurrentState(mvpView).add(this);
        }
    }

    public class SetMessageProgressCommand extends ViewCommand<MvpCheckSuspectsView> {
        public final boolean isLoading;
        public final int stepsCount;
        public final int step;
        public final int found;

        /**
         * Fields keep the caller's argument order, which apply passes back in the same order.
         */
        SetMessageProgressCommand(boolean isLoading, int stepsCount, int step, int found) {
            super("setMessageProgress", StateStrategyImpl.class);
            this.isLoading = isLoading;
            this.stepsCount = stepsCount;
            this.step = step;
            this.found = found;
        }

        @Override
        public void apply(MvpCheckSuspectsView mvpView) {
            mvpView.setMessageProgress(isLoading, stepsCount, step, found);
            getCurrentState(mvpView).add(this);
        }
    }

    public class SetButtonEnabledCommand extends ViewCommand<MvpCheckSuspectsView> {
        public final boolean isEnabled;

        SetButtonEnabledCommand(boolean isEnabled) {
            super("setButtonEnabled", StateStrategyImpl.class);
            this.isEnabled = isEnabled;
        }

        @Override
        public void apply(MvpCheckSuspectsView mvpView) {
            mvpView.setButtonEnabled(isEnabled);
            getCurrentState(mvpView).add(this);
        }
    }

    public class SetButtonTextCommand extends ViewCommand<MvpCheckSuspectsView> {
        public final boolean isStarted;

        SetButtonTextCommand(boolean isStarted) {
            super("setButtonText", StateStrategyImpl.class);
            this.isStarted = isStarted;
        }

        @Override
        public void apply(MvpCheckSuspectsView mvpView) {
            // The flag is replayed exactly as it was first passed; no text is chosen here.
            mvpView.setButtonText(isStarted);
            getCurrentState(mvpView).add(this);
        }
    }
}
