/*
 * Singleton that reads Client.userPointsData each time it is invoked and returns it, so the
 * property is read again on every call.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.points.GetUserPointsDataResult
import com.prinevo.sociali.backendWrapper.Client

object UserPointsDataCall : () -> GetUserPointsDataResult {
    override fun invoke(): GetUserPointsDataResult = fetchUserPointsData()

    private fun fetchUserPointsData(): GetUserPointsDataResult {
        return Client.userPointsData
    }
}
