/*
 * Runs at most one authentication attempt at a time and turns its outcome into calls on the view
 * state. startAuthentication stops any running task, tells the view it started, then starts an
 * AuthenticationTransactionTask. That task's callback switches on the result and, for failures, on
 * a detail read from the result constant itself, mapping each case to an AuthenticationView.Error.
 * stopAuthentication and onDestroy both go through stopCurrentTask, so the task field is null
 * whenever no attempt is held. Errors that carry a cause are shared enum constants, so
 * setThrowable overwrites the cause on that constant for every holder.
 */
package com.prinevo.sociali.activities.launch.fragments.authentication.mvp;

import com.arellomobile.mvp.InjectViewState;
import com.prinevo.sociali.activities.launch.fragments.authentication.mvp.authenticationTransaction.AuthenticationTransactionResult;
import com.prinevo.sociali.activities.launch.fragments.authentication.mvp.authenticationTransaction.AuthenticationTransactionTask;
import com.prinevo.sociali.mvp.CustomMvpPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import utils.cookie.WebkitCookieManagerProxy;

@InjectViewState
public class AuthenticationPresenter extends CustomMvpPresenter<AuthenticationView> {

    public static final String TAG = "AuthenticationPresenter";

    /**
     * The task currently held, or null; only startAuthentication sets it and only stopCurrentTask
     * clears it.
     */
    private AuthenticationTransactionTask authenticationTask;

    public void startAuthentication() {
        // Stopping first means a repeated call replaces the earlier attempt instead of running two
        // at once.
        stopCurrentTask();
        // The view hears about the start before the task begins, so a result cannot reach it ahead
        // of this notification.
        getViewState().onAuthenticationTaskStarted();

        authenticationTask = new AuthenticationTransactionTask();
        authenticationTask.start(new Function1<AuthenticationTransactionResult, Unit>() {
            @Override
            public Unit invoke(AuthenticationTransactionResult authenticationTransactionResult) {
                // Each of the four result values has its own handler; any other value falls
                // through the switch and nothing is reported.
                switch (authenticationTransactionResult) {
                    case OK: {
                        handleSuccess();
                        break;
                    }

                    case AUTHENTICATION_ERROR: {
                        handleAuthenticationError();
                        break;
                    }

                    case LOAD_CONSTANTS_ERROR: {
                        handleLoadConstantsError();
                        break;
                    }

                    case SMT_WENT_WRONG: {
                        handleSmtWentWrong();
                        break;
                    }
                }
                return null;
            }

            private void handleSuccess() {
                // Authenticated!
                WebkitCookieManagerProxy.getInstance().sync();
                getViewState().onAuthenticated();
            }

            private void handleAuthenticationError() {
                // The detail is not part of the callback argument: it is read from the
                // AUTHENTICATION_ERROR constant, which must already hold it when this runs.
                switch (AuthenticationTransactionResult.AUTHENTICATION_ERROR.getAuthenticationResult()) {

                    // Parse, I/O and backend failures pass the underlying throwable on to the
                    // view's error, reading the cause from the same detail value.
                    case PARSE_EXCEPTION: {
                        getViewState().onAuthenticationError(AuthenticationView.Error.PARSE_ERROR.setThrowable(
                                AuthenticationTransactionResult.AUTHENTICATION_ERROR.getAuthenticationResult().getThrowable()));
                        break;
                    }

                    case IO_EXCEPTION: {
                        getViewState().onAuthenticationError(AuthenticationView.Error.CONNECTION_ERROR.setThrowable(
                                AuthenticationTransactionResult.AUTHENTICATION_ERROR.getAuthenticationResult().getThrowable()));
                        break;
                    }

                    case BACKEND_EXCEPTION: {
                        getViewState().onAuthenticationError(AuthenticationView.Error.SERVER_ERROR.setThrowable(
                                AuthenticationTransactionResult.AUTHENTICATION_ERROR.getAuthenticationResult().getThrowable()));
                        break;
                    }

                    // These three errors carry no cause; their constants have no body, so calling
                    // setThrowable on them would throw UnsupportedOperationException.
                    case OLD_APP_VERSION: {
                        getViewState().onAuthenticationError(AuthenticationView.Error.OLD_APP_VERSION_ERROR);
                        break;
                    }

                    case INVALID_DEVICE_ID: {
                        getViewState().onAuthenticationError(AuthenticationView.Error.INVALID_DEVICE_ID_ERROR);
                        break;
                    }

                    case NOT_AUTHENTICATED: {
                        getViewState().onAuthenticationError(AuthenticationView.Error.NOT_AUTHENTICATED_ERROR);
                        break;
                    }

                    // A login-data failure and an OK detail under an error result are both
                    // reported as the generic error, with a fresh IllegalStateException as the
                    // cause.
                    case WRONG_LOGIN_DATA:
                    case OK: {
                        getViewState().onAuthenticationError(AuthenticationView.Error.SMT_WENT_WRONG.setThrowable(new IllegalStateException()));
                        break;

                    }

                    case UNEXPECTED_SITE_ERROR: {
                        // Cookies are cleared before the view is told of the site error.
                        WebkitCookieManagerProxy.getInstance().clearAll();
                        getViewState().onAuthenticationError(AuthenticationView.Error.UNEXPECTED_SITE_ERROR);
                        break;
                    }

                    default: {
                        getViewState().onAuthenticationError(AuthenticationView.Error.SMT_WENT_WRONG.setThrowable(new IllegalStateException()));
                        break;

                    }
                }
            }

            private void handleLoadConstantsError() {
                // Same pattern, reading the detail from the LOAD_CONSTANTS_ERROR constant; an OK
                // detail here is treated as the generic error.
                switch (AuthenticationTransactionResult.LOAD_CONSTANTS_ERROR.getLoadConstantsResult()) {
                    case OK: {
                        getViewState().onAuthenticationError(AuthenticationView.Error.SMT_WENT_WRONG.setThrowable(new IllegalStateException()));
                        break;
                    }

                    case IO_EXCEPTION: {
                        getViewState().onAuthenticationError(AuthenticationView.Error.CONNECTION_ERROR.setThrowable(
                                AuthenticationTransactionResult.LOAD_CONSTANTS_ERROR.getLoadConstantsResult().getThrowable()));
                        break;
                    }

                    case BACKEND_EXCEPTION: {
                        getViewState().onAuthenticationError(AuthenticationView.Error.SERVER_ERROR.setThrowable(
                                AuthenticationTransactionResult.LOAD_CONSTANTS_ERROR.getLoadConstantsResult().getThrowable()));
                        break;
                    }

                    default: {
                        getViewState().onAuthenticationError(AuthenticationView.Error.SMT_WENT_WRONG.setThrowable(new IllegalStateException()));
                        break;
                    }
                }
            }

            private void handleSmtWentWrong() {
                getViewState().onAuthenticationError(AuthenticationView.Error.SMT_WENT_WRONG.setThrowable(new IllegalStateException()));

            }
        });
    }

    /**
     * Unlike onDestroy, this also tells the view the task stopped, even when no task was running.
     */
    public void stopAuthentication() {
        stopCurrentTask();
        getViewState().onAuthenticationTaskStopped();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown and does not notify the view.
        stopCurrentTask();
    }

    /**
     * Clearing the field makes a second call do nothing.
     */
    private void stopCurrentTask() {
        if (authenticationTask != null) {
            authenticationTask.stop();
            authenticationTask = null;
        }
    }
}
