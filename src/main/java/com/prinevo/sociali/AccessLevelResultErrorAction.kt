/*
 * Turns failed user access level results into error reports through RxClient.global.handleError,
 * pairing a fixed code with the throwable that the result value carries.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.accessLevelProperties.user.GetUserAccessLevelResult
import rx.functions.Action1

internal object AccessLevelResultErrorAction : Action1<GetUserAccessLevelResult> {
    override fun call(getUserAccessLevelResult: GetUserAccessLevelResult) {
        reportAccessLevelFailure(getUserAccessLevelResult)
    }

    fun reportAccessLevelFailure(getUserAccessLevelResult: GetUserAccessLevelResult) {
        // IO_EXCEPTION and BACKEND_EXCEPTION are reported, with code 1100.
        when (getUserAccessLevelResult) {
            // For example, IO_EXCEPTION leads to handleError(1100, IO_EXCEPTION.throwable); the
            // throwable comes from the result value itself, not from an RxJava error channel, and
            // any other value hits the empty else and does nothing.
            GetUserAccessLevelResult.IO_EXCEPTION, GetUserAccessLevelResult.BACKEND_EXCEPTION -> RxClient.global.handleError(
                1100,
                getUserAccessLevelResult.throwable
            )
            else -> {
            }
        }
    }
}
