/*
 * Holds a BuyPlaceInTopParam and, each time it is invoked, passes it to Client.buyPlaceInTop and
 * returns that result unchanged.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.top.buy.BuyPlaceInTopResult
import com.prinevo.neutrinosdk.server.workers.top.data.BuyPlaceInTopParam
import com.prinevo.sociali.backendWrapper.Client

class BuyPlaceInTopCall(private val param: BuyPlaceInTopParam) : () -> BuyPlaceInTopResult {
    override fun invoke(): BuyPlaceInTopResult = buyPlaceInTop()

    private fun buyPlaceInTop(): BuyPlaceInTopResult {
        return Client.buyPlaceInTop(param)
    }
}
