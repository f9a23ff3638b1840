/*
 * Supplies an Observable of the Client.exchangeEnergyToCrystals result for the stored pack id; the
 * call runs inside call(), so under Observable.defer it runs at each subscription.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.energy.exchangeCrystals.ExchangeEnergyResult
import com.prinevo.sociali.backendWrapper.Client
import rx.Observable
import rx.functions.Func0

class ExchangeEnergyCall(private val packId: Long) : Func0<Observable<ExchangeEnergyResult>> {
    override fun call(): Observable<ExchangeEnergyResult> {
        return Observable.just(Client.exchangeEnergyToCrystals(packId))
    }
}
