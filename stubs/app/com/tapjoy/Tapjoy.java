// Stand-in for the Tapjoy SDK (not served): only what TapJoyControllerImpl calls. It "connects" at once and shows nothing.
package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;

public class Tapjoy {
    private static boolean connected;
    private static TJEarnedCurrencyListener earnedCurrencyListener;

    public static boolean isConnected() {
        return connected;
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        earnedCurrencyListener = listener;
    }

    public static void setUserID(String userId) {
    }

    public static void setDebugEnabled(boolean enabled) {
    }

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        connected = true;
        if (listener != null) {
            listener.onConnectSuccess();
        }
        return true;
    }
}
