/*
 * Holds a PromoCode and, each time it is invoked, passes it to Client.usePromoCode and returns the
 * UsePromoCodeResult.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.promo.data.PromoCode
import com.prinevo.neutrinosdk.server.workers.common.promo.use.UsePromoCodeResult
import com.prinevo.sociali.backendWrapper.Client

class UsePromoCodeCall(private val code: PromoCode) : () -> UsePromoCodeResult {
    override fun invoke(): UsePromoCodeResult = usePromoCode()

    private fun usePromoCode(): UsePromoCodeResult {
        return Client.usePromoCode(code)
    }
}
