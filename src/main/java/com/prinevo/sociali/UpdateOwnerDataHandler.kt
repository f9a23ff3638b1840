/*
 * Logs an owner-data result and, on OK, sets MemoryCache's post pack from the owner's first posts
 * pack, then publishes the owner data to DataObserver.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.clients.result.UpdateOwnerDataResult
import com.prinevo.sociali.storage.MemoryCache

internal class UpdateOwnerDataHandler(private val resetPostsCache: Boolean) :
        (UpdateOwnerDataResult) -> Unit {

    override operator fun invoke(result: UpdateOwnerDataResult) {
        Logger.i("DataUpdater", "load owner data result: $result")
        if (result == UpdateOwnerDataResult.OK) {
            // The flag picks the setPostPack call: the pack alone when true, the pack plus an
            // extra 0 argument when false.
            if (resetPostsCache)
                MemoryCache.setPostPack(result.ownerData.firstPostsPack)
            else
                MemoryCache.setPostPack(result.ownerData.firstPostsPack, 0)
            DataObserver.update(result.ownerData)
        }
    }
}
