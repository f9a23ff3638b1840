/*
 * Shows an AdMob interstitial on some calls to show(), gated by the user's access level, a
 * 30-second gap since the last shown ad and a call counter. As a lifecycle subscriber, onCreate
 * initializes MobileAds and builds a fresh InterstitialAd whose listener reloads it after it is
 * closed. show() goes through showInterstitialIfLoaded(), which starts a load whenever the ad is
 * neither loaded nor loading. Before the first onCreate the ad is null, so show() displays
 * nothing.
 */
package com.prinevo.sociali.application

import com.elbedor.sticker.Sticker
import com.dorteza.android.common.ActivityLifeCycleObserver
import com.dorteza.android.common.activities.ObservingActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.prinevo.sociali.storage.ClientAppProperties
import com.prinevo.sociali.storage.MemoryCache
import java.util.concurrent.TimeUnit

object AdMobAds : ActivityLifeCycleObserver.LifecycleSubscriber {
    val TAG = "AdMobAds"

    private  val appId = "ca-app-pub-0000000000000000~0000000000"
    private  val adUnitId = "ca-app-pub-0000000000000000/0000000000"
    private var interstitialAd: InterstitialAd? = null

    private var intervalMillis: Long = TimeUnit.SECONDS.toMillis(30)
    private var lastShownTime: Long = 0
    /**
     * Starts at 1, so with the minimum threshold of 3 the first ad comes on the third counted
     * call; after a shown ad it resets to 0, and the next ad needs the fourth counted call.
     */
    private var shownCount: Int = 1

    // Never fewer than 3 calls between two interstitials
    private val minAdsFrequency: Int
        get() {
            val adsFrequency = ClientAppProperties.adsFrequency
            // For example, adsFrequency 5 gives 5, while 2, 0 or a negative value give 3.
            return if (adsFrequency <= 3){
                3
            } else {
                adsFrequency
            }
        }

    private val canShowAds: Boolean
        get() {
            // Ads are allowed when no access-level properties are cached yet.
            return MemoryCache.userAccessLevelProperties?.accessLevelProperties?.isShowAds ?: true
        }

    override fun onCreate(activity: ObservingActivity) {
        super.onCreate(activity)
        MobileAds.initialize(activity, appId)

        val ad = InterstitialAd(activity.applicationContext)
        ad.adUnitId = adUnitId
        ad.adListener = object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                loadInterstitial(ad)
            }
        }
        interstitialAd = ad
    }

    private fun loadInterstitial(ad: InterstitialAd) {
        ad.loadAd(AdRequest.Builder().build())
    }

    fun show() {
        if (!this.canShowAds) {
            return
        }

        val now = System.currentTimeMillis()
        // Calls inside the interval return before the counter moves, so they are not counted.
        if (now - lastShownTime < intervalMillis) {
            return
        }

        val minAdsFrequency = minAdsFrequency
        if (shownCount >= minAdsFrequency) {
            // If the ad is not ready, the count stays at the threshold, so the next call past the
            // interval tries again.
            if (showInterstitialIfLoaded()){
                lastShownTime = now
                shownCount = 0
            }
        } else {
            shownCount++
        }
    }

    private fun showInterstitialIfLoaded(): Boolean {
        val interstitialAd = this.interstitialAd

        if (interstitialAd != null) {
            if (interstitialAd.isLoaded) {
                interstitialAd.show()
                return true
            } else {
                Sticker.i(TAG, "interstitial not loaded!")
                if (interstitialAd.isLoading) {
                    Sticker.i(TAG, "interstitial loading now!")
                } else {
                    Sticker.i(TAG, "interstitial not loading!")
                    loadInterstitial(interstitialAd)
                }
            }
        }
        return false
    }
}
