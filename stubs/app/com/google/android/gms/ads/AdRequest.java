// Stand-in for Google Mobile Ads (play-services-ads is not served): only what application/AdMobAds.kt calls.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
