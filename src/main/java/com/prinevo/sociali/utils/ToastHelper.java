/*
 * Static helpers that show short or long toasts through the context App.get returns, plus toasts
 * shown only to testers or developers.
 */
package com.prinevo.sociali.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.prinevo.sociali.application.App;

import utils.PrevilegChecker;

public class ToastHelper {

    public static void showShort(@NonNull CharSequence text) {
        // Any Throwable from building or showing the toast is caught; the short variants print it
        // and the long ones drop it.
        try {
            Toast.makeText(getAppContext(), text, Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Toast.makeText takes this int as a string resource id, not as text.
     */
    public static void showShort(int text) {
        try {
            Toast.makeText(getAppContext(), text, Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void showLong(int text) {
        try {
            Toast.makeText(getAppContext(), text, Toast.LENGTH_LONG).show();
        } catch (Throwable e) {
        }
    }

    public static void showLong(@NonNull CharSequence text) {
        try {
            Toast.makeText(getAppContext(), text, Toast.LENGTH_LONG).show();
        } catch (Throwable e) {
        }
    }

    public static void showTesterToast(CharSequence text) {
        // Does nothing unless PrevilegChecker reports a tester; otherwise the text is shown with a
        // prefix naming its audience.
        if (PrevilegChecker.isTester()) {
            showShort("only testers -> " + text);
        }
    }

    public static void showDeveloperToast(CharSequence text) {
        if (PrevilegChecker.isDeveloper()) {
            showShort("only developers -> " + text);
        }
    }

    private static Context getAppContext() {
        return App.get();
    }
}
