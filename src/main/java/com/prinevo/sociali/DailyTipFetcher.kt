/*
 * Fetches the daily tip for a language fixed at construction, so every call reuses the same
 * language; invoke delegates to fetch for use as a function value.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.getDailyTip.GetDailyTipResult
import com.prinevo.neutrinosdk.server.workers.common.getDailyTip.UserLanguage
import com.prinevo.sociali.backendWrapper.Client

internal class DailyTipFetcher(private val userLanguage: UserLanguage) : () -> GetDailyTipResult {
    fun fetch(): GetDailyTipResult {
        return Client.getDailyTip(userLanguage)
    }

    override fun invoke(): GetDailyTipResult = fetch()
}
