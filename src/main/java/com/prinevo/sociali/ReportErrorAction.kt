/*
 * Logs a throwable under the error code fixed at construction, calling
 * RxClient.global.logErrorCode with both.
 */
package com.prinevo.sociali

internal class ReportErrorAction(private val code: Int) : (Throwable) -> Unit {
    override operator fun invoke(e: Throwable) {
        reportError(e)
    }

    fun reportError(e: Throwable) {
        RxClient.global.logErrorCode(code, e)
    }
}
