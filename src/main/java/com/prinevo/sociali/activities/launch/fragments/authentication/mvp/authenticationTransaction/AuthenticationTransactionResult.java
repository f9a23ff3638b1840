/*
 * Models the outcome of an authentication transaction as an enum whose four constants each carry a
 * different payload: an AuthenticationResult for OK and AUTHENTICATION_ERROR, a
 * GetClientAppPropertiesResult for LOAD_CONSTANTS_ERROR, and a Throwable for SMT_WENT_WRONG. The
 * base type declares every getter and setter and makes each one throw
 * UnsupportedOperationException, and a constant overrides only the pair that matches its own
 * payload. Setters store into a field of the constant and return that same constant, so a result
 * can be filled and returned in one expression. Because each constant is one shared instance, a
 * set call replaces the payload seen by every holder of that constant.
 */
package com.prinevo.sociali.activities.launch.fragments.authentication.mvp.authenticationTransaction;

import com.prinevo.neutrinosdk.clients.result.AuthenticationResult;
import com.prinevo.neutrinosdk.server.workers.common.getClientAppProperties.GetClientAppPropertiesResult;

public enum AuthenticationTransactionResult {
   /**
    * Only this constant's own pair works: OK.setAuthenticationResult(r).getAuthenticationResult()
    * gives back r, while OK.getThrowable() falls through to the base method and throws.
    */
   OK {
      private AuthenticationResult authenticationResult;

      @Override
      public AuthenticationResult getAuthenticationResult() {
         return authenticationResult;
      }

      @Override
      public AuthenticationTransactionResult setAuthenticationResult(AuthenticationResult authenticationResult) {
         this.authenticationResult = authenticationResult;
         return this;
      }

      @Override
      public String toString() {
         return "$classname{" +
               "authenticationResult=" + authenticationResult +
               '}';
      }
   },
   /**
    * Carries the same payload type as OK, so a caller reads an AuthenticationResult from either
    * outcome and tells them apart only by the constant.
    */
   AUTHENTICATION_ERROR {
      private AuthenticationResult authenticationResult;

      @Override
      public AuthenticationResult getAuthenticationResult() {
         return authenticationResult;
      }

      @Override
      public AuthenticationTransactionResult setAuthenticationResult(AuthenticationResult authenticationResult) {
         this.authenticationResult = authenticationResult;
         return this;
      }

      @Override
      public String toString() {
         return "$classname{" +
               "authenticationResult=" + authenticationResult +
               '}';
      }
   },
   /**
    * getLoadConstantsResult and setUpdateConstantsResult read and write the same field despite
    * their differing names.
    */
   LOAD_CONSTANTS_ERROR {
      private GetClientAppPropertiesResult result;

      @Override
      public GetClientAppPropertiesResult getLoadConstantsResult() {
         return result;
      }

      @Override
      public AuthenticationTransactionResult setUpdateConstantsResult(GetClientAppPropertiesResult result) {
         this.result = result;
         return this;
      }

      @Override
      public String toString() {
         return "$classname{" +
               "result=" + result +
               '}';
      }
   },
   SMT_WENT_WRONG {
      private Throwable throwable;

      @Override
      public Throwable getThrowable() {
         return throwable;
      }

      @Override
      public AuthenticationTransactionResult setThrowable(Throwable throwable) {
         this.throwable = throwable;
         return this;
      }

      @Override
      public String toString() {
         return "$classname{" +
               "throwable=" + throwable +
               '}';
      }
   };

   /**
    * These are the defaults for any constant without its own override, so asking a constant for a
    * payload kind it does not carry ends in UnsupportedOperationException.
    */
   public AuthenticationResult getAuthenticationResult() {
      throw new UnsupportedOperationException();
   }

   public AuthenticationTransactionResult setAuthenticationResult(AuthenticationResult authenticationResult) {
      throw new UnsupportedOperationException();
   }

   public GetClientAppPropertiesResult getLoadConstantsResult() {
      throw new UnsupportedOperationException();
   }

   public AuthenticationTransactionResult setUpdateConstantsResult(GetClientAppPropertiesResult result) {
      throw new UnsupportedOperationException();
   }

   public Throwable getThrowable() {
      throw new UnsupportedOperationException();
   }

   public AuthenticationTransactionResult setThrowable(Throwable throwable) {
      throw new UnsupportedOperationException();
   }
}
