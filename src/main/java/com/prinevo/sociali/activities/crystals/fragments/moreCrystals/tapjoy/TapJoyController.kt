/*
 * Declares lifecycle hooks and an offerwall request for a Tapjoy controller.
 */
package com.prinevo.sociali.activities.crystals.fragments.moreCrystals.tapjoy

interface TapJoyController {
    fun onCreate()
    fun onDestroy()
    fun onStop()
    fun onStart()
    fun showOfferwall()

}
