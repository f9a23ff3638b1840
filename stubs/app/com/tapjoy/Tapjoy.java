// Stand-in for the Tapjoy SDK (not served): only what TapJoyControllerImpl calls. It "connects" at once.
// earnCurrency is no SDK member: only a test calls it, to deliver currency earned on the offerwall.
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

    public static void earnCurrency(String currencyName, int amount) {
        earnedCurrencyListener.onEarnedCurrency(currencyName, amount);
    }
}
