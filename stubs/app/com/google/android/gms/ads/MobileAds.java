// Stand-in for Google Mobile Ads (play-services-ads is not served): only what application/AdMobAds.kt calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
