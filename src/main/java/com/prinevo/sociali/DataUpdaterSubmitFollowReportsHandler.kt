/*
 * Pushes the returned points to DataObserver after follow reports are submitted.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.server.workers.earnings.followers.top.report.SubmitFollowReportsResult

internal object DataUpdaterSubmitFollowReportsHandler : (SubmitFollowReportsResult) -> Unit {

    override operator fun invoke(result: SubmitFollowReportsResult) {
        handleSubmitFollowReportsResult(result)
    }

    fun handleSubmitFollowReportsResult(result: SubmitFollowReportsResult) {
        Logger.i("DataUpdater", "submit follow report result: $result")
        // Only OK is read; failures are logged and leave the observed points unchanged.
        if (result == SubmitFollowReportsResult.OK) {
            DataObserver.update(result.getPoints())
        }
    }
}
