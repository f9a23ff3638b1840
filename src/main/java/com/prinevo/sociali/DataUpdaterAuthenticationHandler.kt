/*
 * Fills MemoryCache after a login attempt. On an OK result it fetches the owner's data through
 * Client and copies it into cache fields. It also copies the backend user data, top prices, news
 * counters and referral status from the result's after-login pack. Other results change nothing.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.clients.result.AuthenticationResult
import com.prinevo.sociali.backendWrapper.Client
import com.prinevo.sociali.storage.MemoryCache

internal object DataUpdaterAuthenticationHandler : (AuthenticationResult) -> Unit {

    override operator fun invoke(result: AuthenticationResult) {
        handleAuthenticationResult(result)
    }

    fun handleAuthenticationResult(result: AuthenticationResult) {
        Logger.i("DataUpdater", "authentication result: " + result)
        try {
            // Only an OK result is read; other outcomes are just logged.
            if (result == AuthenticationResult.OK) {
                val afterLoginDataPack = result.afterLoginDataPack

                val ownerData = Client.getOwnerData()

                MemoryCache.setPostPack(ownerData.firstPostsPack)

                MemoryCache.ownerData = ownerData

                val backendUserData = afterLoginDataPack.backendUserData

                MemoryCache.userTopState = backendUserData.userTopState
                MemoryCache.userPoints = backendUserData.userPointsData
                MemoryCache.dailyBonusState = backendUserData.dailyBonusState
                MemoryCache.userAccessLevelProperties = backendUserData.userAccessLevelProperties
                MemoryCache.energyDelta = backendUserData.energyDelta
                MemoryCache.userTrust = backendUserData.userTrust

                MemoryCache.topPricesPack = afterLoginDataPack.topPricesPack
                MemoryCache.newsCounters = afterLoginDataPack.newsCountersContainer

                MemoryCache.referralStatus = afterLoginDataPack.referralStatus
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }
}
