/*
 * Reports failed top user state results through RxClient.global.handleError, using code 1500 and
 * the throwable that the result value carries.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.top.checkState.CheckTopUserStateResult
import rx.functions.Action1

internal object TopStateResultErrorAction : Action1<CheckTopUserStateResult> {
    override fun call(checkTopUserStateResult: CheckTopUserStateResult) {
        reportTopStateFailure(checkTopUserStateResult)
    }

    fun reportTopStateFailure(checkTopUserStateResult: CheckTopUserStateResult) {
        when (checkTopUserStateResult) {
            // Only BACKEND_EXCEPTION is reported, as handleError(1500,
            // BACKEND_EXCEPTION.throwable); every other value, success or not, falls to the empty
            // else and does nothing.
            CheckTopUserStateResult.BACKEND_EXCEPTION -> RxClient.global.handleError(
                1500,
                checkTopUserStateResult.throwable
            )
            else -> {
            }
        }
    }
}
