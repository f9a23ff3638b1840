/*
 * Success consumer that OwnUserDataHandler subscribes for the stats update; the private method it
 * forwards to has an empty body, so the result is dropped.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.updateUserStats.UpdateUserStatsResult
import rx.functions.Action1

object UpdateUserStatsResultHandler : Action1<UpdateUserStatsResult> {
    override fun call(status: UpdateUserStatsResult) {
        onUpdateUserStatsResult(status)
    }

    private fun onUpdateUserStatsResult(status: UpdateUserStatsResult) {

    }
}
