/*
 * Merges fetched user data into MemoryCache, but only when the result is OK and the handler was
 * built with cache set to true. If the cached owner has the same shortLink, the owner object's
 * fields are overwritten in place; otherwise the data is stored as the current user together with
 * its first posts pack.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.clients.result.GetUserDataResult
import com.prinevo.sociali.storage.MemoryCache

internal class GetUserDataHandler(private val cache: Boolean) :
        (GetUserDataResult) -> Unit {

    override operator fun invoke(result: GetUserDataResult) {
        Logger.i("DataUpdater", "load user data result: $result")
        if (result == GetUserDataResult.OK && cache) {
            val userData = result.userData
            val ownerData = MemoryCache.ownerData
            // When no owner data is cached, nothing is stored for either case.
            if (ownerData != null)
                if (ownerData.shortLink == userData.shortLink) {
                    ownerData.countersData = userData.countersData
                    ownerData.firstPostsPack = userData.firstPostsPack
                    ownerData.id = userData.id
                    ownerData.avatarURL = userData.avatarURL
                    ownerData.name = userData.name
                    ownerData.profileState = userData.profileState
                } else {
                    MemoryCache.userData = userData
                    MemoryCache.setUserPostPack(userData.firstPostsPack)
                }
        }
    }
}
