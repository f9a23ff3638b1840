// Stand-in for Google Mobile Ads (play-services-ads is not served): only what application/AdMobAds.kt
// calls. It serves no ads: nothing is ever loaded, unless a test's own call to setServing(true) makes a
// requested ad load; a shown ad is counted and closed at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private static boolean serving;
    private static int shown;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public static synchronized void setServing(boolean value) {
        serving = value;
    }

    public static synchronized int getShown() {
        return shown;
    }

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        synchronized (InterstitialAd.class) {
            loaded = serving;
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        synchronized (InterstitialAd.class) {
            shown++;
        }
        if (adListener != null) adListener.onAdClosed();
    }
}
