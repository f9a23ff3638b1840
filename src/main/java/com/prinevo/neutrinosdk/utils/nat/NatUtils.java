/*
 * Loads the native-lib library once at class initialization and exposes three static native
 * methods implemented in it.
 */
package com.prinevo.neutrinosdk.utils.nat;

import android.content.Context;

public class NatUtils {

    static {
        System.loadLibrary("native-lib");
    }

    public static native void initUtils(Context context);
    public static native byte[] buildSource(String s1, String s2, String s3, String s4);
    public static native byte[] validate(String s1, String s2, String s3, String s4);
}
