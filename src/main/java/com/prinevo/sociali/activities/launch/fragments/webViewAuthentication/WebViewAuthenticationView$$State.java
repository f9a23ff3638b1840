/*
 * Stands between a presenter and its WebViewAuthenticationView instances, recording each view call
 * as a command object and forwarding it to every attached view. Each interface method builds a
 * command holding its arguments and hands it to the ViewCommands queue through beforeApply. If
 * views are attached, it then marks the command in each view's current-state set, invokes the same
 * method on that view and finally calls afterApply. restoreState later replays queued commands to
 * a view, passing the set of commands that view already has, so a view that attaches or reattaches
 * catches up. Every command uses AddToEndStrategy, so the queue keeps each call in call order.
 */
package com.prinevo.sociali.activities.launch.fragments.webViewAuthentication;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

import java.util.Set;

public class WebViewAuthenticationView$$State extends
            MvpViewState<com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView>
            implements
            com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView {

   /**
    * Queue of recorded commands that restoreState replays; it serves all attached views and is
    * filled even while none are attached.
    */
   private ViewCommands<WebViewAuthenticationView> mViewCommands =
               new ViewCommands<WebViewAuthenticationView>();

   @Override
   public void restoreState(
              com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView view,
              Set<ViewCommand<WebViewAuthenticationView>> currentState) {
      // Nothing has been recorded yet, so the view keeps whatever it already shows.
      if (mViewCommands.isEmpty()) {
         return;
      }
      // Applies the queued commands to the view in queue order, with currentState telling which
      // ones this view has already received so they can be left out.
      mViewCommands.reapply(view, currentState);
   }

   @Override
   public void setState(
              com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView.AuthenticationState state) {
      SetStateCommand setStateCommand =
                  new SetStateCommand(state);
      // Recording comes first and happens even with no views attached; AddToEndStrategy appends
      // the command, so a view attached later still receives it through restoreState.
      mViewCommands.beforeApply(setStateCommand);

      // With no view to update now, the command stays queued and afterApply is not reached.
      if (mViews == null || mViews.isEmpty()) {
         return;
      }

      for (
                  com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView view : mViews) {
         // Marking the command in this view's current state before the call tells a later
         // restoreState that this view has already seen it.
         getCurrentState(view).add(setStateCommand);
         view.setState(state);
      }

      // Strategy hook after delivery; reached only when at least one view was attached.
      mViewCommands.afterApply(setStateCommand);
   }

   @Override
   public void setMessage(int messageResId) {
      SetMessageCommand setMessageCommand =
                  new SetMessageCommand(messageResId);
      mViewCommands.beforeApply(setMessageCommand);

      if (mViews == null || mViews.isEmpty()) {
         return;
      }

      for (
                  com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView view : mViews) {
         getCurrentState(view).add(setMessageCommand);
         view.setMessage(messageResId);
      }

      mViewCommands.afterApply(setMessageCommand);
   }

   @Override
   public void setAuthenticationError(int errorCode) {
      SetAuthenticationErrorCommand setAuthenticationErrorCommand =
                  new SetAuthenticationErrorCommand(errorCode);
      mViewCommands.beforeApply(setAuthenticationErrorCommand);

      if (mViews == null || mViews.isEmpty()) {
         return;
      }

      for (
                  com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView view : mViews) {
         getCurrentState(view).add(setAuthenticationErrorCommand);
         view.setAuthenticationError(errorCode);
      }

      mViewCommands.afterApply(setAuthenticationErrorCommand);
   }

   @Override
   public void showEndAuthButton() {
      ShowEndAuthButtonCommand showEndAuthButtonCommand =
                  new ShowEndAuthButtonCommand();
      mViewCommands.beforeApply(showEndAuthButtonCommand);

      if (mViews == null || mViews.isEmpty()) {
         return;
      }

      for (
                  com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView view : mViews) {
         getCurrentState(view).add(showEndAuthButtonCommand);
         view.showEndAuthButton();
      }

      mViewCommands.afterApply(showEndAuthButtonCommand);
   }

   @Override
   public void showResetAuthButton() {
      ShowResetAuthButtonCommand showResetAuthButtonCommand =
                  new ShowResetAuthButtonCommand();
      mViewCommands.beforeApply(showResetAuthButtonCommand);

      if (mViews == null || mViews.isEmpty()) {
         return;
      }

      for (
                  com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView view : mViews) {
         getCurrentState(view).add(showResetAuthButtonCommand);
         view.showResetAuthButton();
      }

      mViewCommands.afterApply(showResetAuthButtonCommand);
   }

   @Override
   public void hideEndAuthButton() {
      HideEndAuthButtonCommand hideEndAuthButtonCommand =
                  new HideEndAuthButtonCommand();
      mViewCommands.beforeApply(hideEndAuthButtonCommand);

      if (mViews == null || mViews.isEmpty()) {
         return;
      }

      for (
                  com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView view : mViews) {
         getCurrentState(view).add(hideEndAuthButtonCommand);
         view.hideEndAuthButton();
      }

      mViewCommands.afterApply(hideEndAuthButtonCommand);
   }

   @Override
   public void hideResetAuthButton() {
      HideResetAuthButtonCommand hideResetAuthButtonCommand =
                  new HideResetAuthButtonCommand();
      mViewCommands.beforeApply(hideResetAuthButtonCommand);

      if (mViews == null || mViews.isEmpty()) {
         return;
      }

      for (
                  com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView view : mViews) {
         getCurrentState(view).add(hideResetAuthButtonCommand);
         view.hideResetAuthButton();
      }

      mViewCommands.afterApply(hideResetAuthButtonCommand);
   }

   @Override
   public void setURL(String url) {
      SetURLCommand setURLCommand =
                  new SetURLCommand(url);
      mViewCommands.beforeApply(setURLCommand);

      if (mViews == null || mViews.isEmpty()) {
         return;
      }

      for (
                  com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView view : mViews) {
         getCurrentState(view).add(setURLCommand);
         view.setURL(url);
      }

      mViewCommands.afterApply(setURLCommand);
   }

   @Override
   public void setProgress(int progress) {
      SetProgressCommand setProgressCommand =
                  new SetProgressCommand(progress);
      mViewCommands.beforeApply(setProgressCommand);

      if (mViews == null || mViews.isEmpty()) {
         return;
      }

      for (
                  com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView view : mViews) {
         getCurrentState(view).add(setProgressCommand);
         view.setProgress(progress);
      }

      mViewCommands.afterApply(setProgressCommand);
   }

   @Override
   public void onPageNotLoadedYet() {
      OnPageNotLoadedYetCommand onPageNotLoadedYetCommand =
                  new OnPageNotLoadedYetCommand();
      mViewCommands.beforeApply(onPageNotLoadedYetCommand);

      if (mViews == null || mViews.isEmpty()) {
         return;
      }

      for (
                  com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView view : mViews) {
         getCurrentState(view).add(onPageNotLoadedYetCommand);
         view.onPageNotLoadedYet();
      }

      mViewCommands.afterApply(onPageNotLoadedYetCommand);
   }

   @Override
   public void onAuthenticated() {
      OnAuthenticatedCommand onAuthenticatedCommand =
                  new OnAuthenticatedCommand();
      mViewCommands.beforeApply(onAuthenticatedCommand);

      if (mViews == null || mViews.isEmpty()) {
         return;
      }

      for (
                  com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView view : mViews) {
         getCurrentState(view).add(onAuthenticatedCommand);
         view.onAuthenticated();
      }

      mViewCommands.afterApply(onAuthenticatedCommand);
   }

   @Override
   public void setStatus(int status) {
      SetStatusCommand setStatusCommand =
                  new SetStatusCommand(status);
      mViewCommands.beforeApply(setStatusCommand);

      if (mViews == null || mViews.isEmpty()) {
         return;
      }

      for (
                  com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView view : mViews) {
         getCurrentState(view).add(setStatusCommand);
         view.setStatus(status);
      }

      mViewCommands.afterApply(setStatusCommand);
   }

   /**
    * Holds the state argument so the call can be repeated on replay; the tag given to super names
    * the view method, and AddToEndStrategy.class chooses how the queue keeps the command.
    */
   public class SetStateCommand
               extends ViewCommand<
               com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView> {
      public final com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView.AuthenticationState state;

      SetStateCommand(
                 com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView.AuthenticationState state) {
         super("setState", AddToEndStrategy.class);
         this.state = state;
      }

      @Override
      public void apply(
                 com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView mvpView) {
         // Runs on replay: it calls the view first and then adds itself to that view's
         // current-state set, the same marking the live path makes just before its call.
         mvpView.setState(state);
         getCurrentState(mvpView).add(this);
      }
   }

   /**
    * Replay form of setMessage, carrying the resource id so the same text can be shown again.
    */
   public class SetMessageCommand
               extends ViewCommand<
               com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView> {
      public final int messageResId;

      SetMessageCommand(
                 int messageResId) {
         super("setMessage", AddToEndStrategy.class);
         this.messageResId = messageResId;
      }

      @Override
      public void apply(
                 com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView mvpView) {
         mvpView.setMessage(messageResId);
         getCurrentState(mvpView).add(this);
      }
   }

   public class SetAuthenticationErrorCommand
               extends ViewCommand<
               com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView> {
      /**
       * The code passed to the constructor is kept here and handed to setAuthenticationError on
       * replay.
       */
      public final int error;

      SetAuthenticationErrorCommand(
                 int errorCode) {
         super("setAuthenticationError", AddToEndStrategy.class);
         this.error = errorCode;
      }

      @Override
      public void apply(
                 com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView mvpView) {
         mvpView.setAuthenticationError(error);
         getCurrentState(mvpView).add(this);
      }
   }

   /**
    * Argument-free commands such as this one differ only in their tag and in which view method
    * apply calls.
    */
   public class ShowEndAuthButtonCommand
               extends ViewCommand<
               com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView> {
      ShowEndAuthButtonCommand() {
         super("showEndAuthButton", AddToEndStrategy.class);
      }

      @Override
      public void apply(
                 com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView mvpView) {
         mvpView.showEndAuthButton();
         getCurrentState(mvpView).add(this);
      }
   }

   public class ShowResetAuthButtonCommand
               extends ViewCommand<
               com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView> {
      ShowResetAuthButtonCommand() {
         super("showResetAuthButton", AddToEndStrategy.class);
      }

      @Override
      public void apply(
                 com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView mvpView) {
         mvpView.showResetAuthButton();
         getCurrentState(mvpView).add(this);
      }
   }

   public class HideEndAuthButtonCommand
               extends ViewCommand<
               com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView> {
      HideEndAuthButtonCommand() {
         super("hideEndAuthButton", AddToEndStrategy.class);
      }

      @Override
      public void apply(
                 com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView mvpView) {
         mvpView.hideEndAuthButton();
         getCurrentState(mvpView).add(this);
      }
   }

   public class HideResetAuthButtonCommand
               extends ViewCommand<
               com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView> {
      HideResetAuthButtonCommand() {
         super("hideResetAuthButton", AddToEndStrategy.class);
      }

      @Override
      public void apply(
                 com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView mvpView) {
         mvpView.hideResetAuthButton();
         getCurrentState(mvpView).add(this);
      }
   }

   /**
    * The stored url is handed to setURL on replay, so a restored view loads the same address the
    * live call gave.
    */
   public class SetURLCommand
               extends ViewCommand<
               com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView> {
      public final String url;

      SetURLCommand(
                 String url) {
         super("setURL", AddToEndStrategy.class);
         this.url = url;
      }

      @Override
      public void apply(
                 com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView mvpView) {
         mvpView.setURL(url);
         getCurrentState(mvpView).add(this);
      }
   }

   public class SetProgressCommand
               extends ViewCommand<
               com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView> {
      /**
       * Kept as given; no range check happens here, so a restored view sees exactly the values the
       * presenter sent.
       */
      public final int progress;

      SetProgressCommand(
                 int progress) {
         super("setProgress", AddToEndStrategy.class);
         this.progress = progress;
      }

      @Override
      public void apply(
                 com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView mvpView) {
         mvpView.setProgress(progress);
         getCurrentState(mvpView).add(this);
      }
   }

   public class OnPageNotLoadedYetCommand
               extends ViewCommand<
               com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView> {
      OnPageNotLoadedYetCommand() {
         super("onPageNotLoadedYet", AddToEndStrategy.class);
      }

      @Override
      public void apply(
                 com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView mvpView) {
         mvpView.onPageNotLoadedYet();
         getCurrentState(mvpView).add(this);
      }
   }

   public class OnAuthenticatedCommand
               extends ViewCommand<
               com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView> {
      OnAuthenticatedCommand() {
         super("onAuthenticated", AddToEndStrategy.class);
      }

      @Override
      public void apply(
                 com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView mvpView) {
         mvpView.onAuthenticated();
         getCurrentState(mvpView).add(this);
      }
   }

   /**
    * As with every other command type here, apply both calls the view and records itself in that
    * view's current state.
    */
   public class SetStatusCommand
               extends ViewCommand<
               com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView> {
      public final int status;

      SetStatusCommand(
                 int status) {
         super("setStatus", AddToEndStrategy.class);
         this.status = status;
      }

      @Override
      public void apply(
                 com.prinevo.sociali.activities.launch.fragments.webViewAuthentication.WebViewAuthenticationView mvpView) {
         mvpView.setStatus(status);
         getCurrentState(mvpView).add(this);
      }
   }
}
