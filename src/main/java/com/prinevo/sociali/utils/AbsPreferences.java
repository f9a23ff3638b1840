/*
 * Opens named SharedPreferences through the ContextProvider context, where mode 0 is MODE_PRIVATE.
 */
package com.prinevo.sociali.utils;

import android.content.SharedPreferences;

import com.dorteza.android.ContextProvider;

public class AbsPreferences {

    public static SharedPreferences getPreferences(String name) {
        return ContextProvider.INSTANCE.getContext().getSharedPreferences(name, 0);
    }
}
