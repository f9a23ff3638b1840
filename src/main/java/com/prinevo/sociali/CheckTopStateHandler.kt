/*
 * Logs each top-state check result and, only when it equals OK, passes the UserTopState it carries
 * to DataObserver.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.server.workers.top.checkState.CheckTopUserStateResult
import com.prinevo.neutrinosdk.server.workers.top.data.UserTopState

internal class CheckTopStateHandler private constructor() {
    companion object {
        val instance: CheckTopStateHandler = CheckTopStateHandler()
    }

    fun checkTopStateResult(it: CheckTopUserStateResult) {
        Logger.i("DataUpdater", "check top state result: $it")

        // Any result other than OK is only logged, and observers receive nothing.
        if (it == CheckTopUserStateResult.OK) {
            val topState: UserTopState = it.userTopState
            DataObserver.update(topState)
        }
    }
}
