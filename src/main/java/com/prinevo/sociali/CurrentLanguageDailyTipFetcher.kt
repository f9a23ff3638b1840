/*
 * Fetches the daily tip in the language built by RxClient.createUserLanguage, which is rebuilt on
 * each call, and works as a function value.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.getDailyTip.GetDailyTipResult
import com.prinevo.sociali.backendWrapper.Client

internal object CurrentLanguageDailyTipFetcher : () -> GetDailyTipResult {
    fun fetch(): GetDailyTipResult {
        return Client.getDailyTip(RxClient.createUserLanguage())
    }

    override fun invoke(): GetDailyTipResult = fetch()
}
