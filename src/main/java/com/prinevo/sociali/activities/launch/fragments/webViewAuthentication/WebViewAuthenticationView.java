/*
 * Declares the calls a presenter makes on the web-view authentication screen, together with the
 * state enum and the int code holders those calls use. Every method is tagged with
 * AddToEndStrategy, which makes the view-state record each call and replay all of them in order to
 * a restored view.
 */
package com.prinevo.sociali.activities.launch.fragments.webViewAuthentication;

import android.support.annotation.StringRes;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@SuppressWarnings("WeakerAccess")
public interface WebViewAuthenticationView extends MvpView {
   /**
    * The strategy set here decides how the view-state keeps calls of this method for replay.
    */
   @StateStrategyType(AddToEndStrategy.class)
   void setState(AuthenticationState state);

   @StateStrategyType(AddToEndStrategy.class)
   void setMessage(@StringRes int messageResId);

   @StateStrategyType(AddToEndStrategy.class)
   void setAuthenticationError(int errorCode);

   @StateStrategyType(AddToEndStrategy.class)
   void showEndAuthButton();

   @StateStrategyType(AddToEndStrategy.class)
   void showResetAuthButton();

   @StateStrategyType(AddToEndStrategy.class)
   void hideEndAuthButton();

   @StateStrategyType(AddToEndStrategy.class)
   void hideResetAuthButton();

   @StateStrategyType(AddToEndStrategy.class)
   void setURL(String url);

   @StateStrategyType(AddToEndStrategy.class)
   void setProgress(int progress);

   @StateStrategyType(AddToEndStrategy.class)
   void onPageNotLoadedYet();

   @StateStrategyType(AddToEndStrategy.class)
   void onAuthenticated();

   @StateStrategyType(AddToEndStrategy.class)
   void setStatus(int status);

   enum AuthenticationState {
      WEB_VIEW, MESSAGE, DEFAULT;
   }

   /**
    * An int code holder whose private constructor prevents instances; its values run from 0 to 2.
    */
   final class AuthenticationError {
      public static final int LOAD_CONSTANTS_IO_EXCEPTION = 0;
      public static final int LOAD_CONSTANTS_BACKEND_EXCEPTION = 1;
      public static final int LOAD_CONSTANTS_SMT_WENT_WRONG = 2;

      private AuthenticationError() {
      }
   }

   /**
    * Status values 0 and 1 overlap the error-code values, so an int on its own does not tell which
    * holder it came from.
    */
   final class AuthenticationStatus {
      public static final int LOAD_CONSTANTS = 0;
      public static final int ON_AUTHENTICATED = 1;

      private AuthenticationStatus() {

      }
   }

}
