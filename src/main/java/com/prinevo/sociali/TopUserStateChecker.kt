/*
 * Asks the backend Client for the top user state; invoke delegates to check so the object serves
 * as a no-argument function.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.top.checkState.CheckTopUserStateResult
import com.prinevo.sociali.backendWrapper.Client

internal object TopUserStateChecker : () -> CheckTopUserStateResult {
    fun check(): CheckTopUserStateResult {
        return Client.checkTopUserState()
    }

    override fun invoke(): CheckTopUserStateResult = check()
}
