/*
 * Holds app colors loaded once in a static initializer from the resources of App.get(). The class
 * therefore must not be first touched before App.onCreate has stored the instance. The getter
 * overloads ignore their arguments and return the cached values. The alpha helpers rebuild a color
 * with a changed alpha channel.
 */
package com.prinevo.sociali.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.prinevo.sociali.R;
import com.prinevo.sociali.application.App;

public class Colors {
    public static final int[] SWIPE_REFRESH;
    public static final int accent;
    public static final int primary;
    public static final int primaryDark;
    public static final int[][] ENERGY_TRANSACTIONS_CHART;

    static {
        // Each entry goes through Color.parseColor, so a malformed string throws
        // IllegalArgumentException and fails the whole class initialization.
        final String[] strings = appResources().getStringArray(R.array.swipe_progress_colors);
        SWIPE_REFRESH = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            System.out.println("color: " + strings[i]);
            SWIPE_REFRESH[i] = Color.parseColor(strings[i]);
        }

        accent = getColor(R.color.accent);
        primary = getColor(R.color.primary);
        primaryDark = getColor(R.color.primary_dark);

        // The rows allocated here are replaced by the resource arrays, so each row's length is
        // whatever those arrays hold.
        ENERGY_TRANSACTIONS_CHART = new int[2][3];
        ENERGY_TRANSACTIONS_CHART[0] = appResources().getIntArray(R.array.energy_transactions_chart_colors_0);
        ENERGY_TRANSACTIONS_CHART[1] = appResources().getIntArray(R.array.energy_transactions_chart_colors_1);
    }

    /**
     * Resolved against the application context, not an activity theme.
     */
    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(App.get(), id);
    }

    public static int getTransparentColor(@ColorRes int id, float alpha) {
        return setAlpha(getColor(id), alpha);
    }

    private static Resources appResources() {
        return appContext().getResources();
    }

    private static Context appContext() {
        return App.get();
    }

    public static int getAccentColor(AppCompatActivity a) {
        return accent;
    }

    public static int getAccentColor(Fragment fragment) {
        return accent;
    }

    public static int getPrimaryColor(Activity activity) {
        return primary;
    }

    public static int getPrimaryDarkColor(Activity activity) {
        return primaryDark;
    }

    /**
     * Scales the existing alpha; e.g. alpha 128 with factor 0.5 gives 64, while RGB is kept.
     */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Replaces the alpha outright with alpha taken as 0..1 of 255; e.g. 0.5 gives round(127.5) =
     * 128.
     */
    public static int setAlpha(int color, float alpha) {
        int a = Math.round(255f * alpha);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a, r, g, b);
    }
}
