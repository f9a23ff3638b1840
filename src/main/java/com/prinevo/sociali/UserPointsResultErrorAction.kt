/*
 * Turns failed user points results into error reports through RxClient.global.handleError, pairing
 * a fixed code with the throwable that the result value carries.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.points.GetUserPointsDataResult
import rx.functions.Action1

internal object UserPointsResultErrorAction : Action1<GetUserPointsDataResult> {
    override fun call(getUserPointsDataResult: GetUserPointsDataResult) {
        reportUserPointsFailure(getUserPointsDataResult)
    }

    fun reportUserPointsFailure(getUserPointsDataResult: GetUserPointsDataResult) {
        // IO_EXCEPTION and BACKEND_EXCEPTION are reported, with code 1300; all other results pass
        // silently.
        when (getUserPointsDataResult) {
            // For example, BACKEND_EXCEPTION leads to handleError(1300,
            // BACKEND_EXCEPTION.throwable); the throwable is read from the result value, not taken
            // from an RxJava error channel.
            GetUserPointsDataResult.IO_EXCEPTION, GetUserPointsDataResult.BACKEND_EXCEPTION -> RxClient.global.handleError(
                1300,
                getUserPointsDataResult.throwable
            )
            else -> {
            }
        }
    }
}
