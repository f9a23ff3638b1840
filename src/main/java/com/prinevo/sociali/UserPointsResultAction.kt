/*
 * Reacts to a finished user points load by calling disableFlag with KEY_LOAD_USER_POINTS.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.points.GetUserPointsDataResult
import rx.functions.Action1

internal object UserPointsResultAction : Action1<GetUserPointsDataResult> {
    override fun call(getUserPointsDataResult: GetUserPointsDataResult) {
        onUserPointsLoaded(getUserPointsDataResult)
    }

    fun onUserPointsLoaded(getUserPointsDataResult: GetUserPointsDataResult) {
        // Runs for every result value, failures included; reporting is done separately by
        // UserPointsResultErrorAction.
        RxClient.global.disableFlag(RxClient.global.KEY_LOAD_USER_POINTS)
    }
}
