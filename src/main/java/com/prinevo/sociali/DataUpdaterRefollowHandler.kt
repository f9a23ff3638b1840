/*
 * A per-task callback for a refollow. The FollowTask is used only in the log line, and an OK
 * result pushes the returned user points to DataObserver.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.clients.result.RefollowResult
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowTask

internal class DataUpdaterRefollowHandler(private val task: FollowTask) : (RefollowResult) -> Unit {

    override operator fun invoke(result: RefollowResult) {
        handleRefollowResult(result)
    }

    fun handleRefollowResult(result: RefollowResult) {
        Logger.i("DataUpdater", "reffolow result($task): $result")
        if (result == RefollowResult.OK) {
            DataObserver.update(result.userPoints)
        }
    }
}
