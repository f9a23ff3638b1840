// Stand-in for Google Mobile Ads (play-services-ads is not served): only what application/AdMobAds.kt calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
