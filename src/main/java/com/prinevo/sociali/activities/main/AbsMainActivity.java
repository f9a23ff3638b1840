/*
 * Base activity for the main screen that adds static info and error logging helpers, all written
 * under the shared "MainActivity" tag.
 */
package com.prinevo.sociali.activities.main;

import android.util.Log;

import com.prinevo.sociali.base.activities.MvpBaseActivity;

public class AbsMainActivity extends MvpBaseActivity {

    public static final String TAG = "MainActivity";

    protected static void logI(String msg) {
        Log.i(TAG, msg);
    }

    protected static void logE(String msg) {
        Log.e(TAG, msg);
    }

}
