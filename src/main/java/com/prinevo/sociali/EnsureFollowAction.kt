package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.earnings.data.EnsureFollowTask
import com.prinevo.neutrinosdk.server.workers.earnings.followers.top.report.SubmitFollowReportsResult
import com.prinevo.sociali.backendWrapper.Client

/**
 * Checks the task's follows on the site and submits the reports, once per invoke.
 */
internal class EnsureFollowAction(private val task: EnsureFollowTask) : () -> SubmitFollowReportsResult {
    override fun invoke(): SubmitFollowReportsResult = Client.ensureFollow(task)
}
