/*
 * Discards the user stats update result, null included, so a subscriber needs no success handling.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.updateUserStats.UpdateUserStatsResult
import rx.functions.Action1

internal object UserStatsResultIgnorer : Action1<UpdateUserStatsResult> {
    override fun call(result: UpdateUserStatsResult?) {
    }
}
