/*
 * Fetches referrals for a relation value and wraps the single result in an RxJava Observable.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.referral.getReferrals.GetReferralsResult
import com.prinevo.sociali.backendWrapper.Client
import rx.Observable
import rx.functions.Func0

class GetReferralsCall(private val relation: Long) : Func0<Observable<GetReferralsResult>> {
    override fun call(): Observable<GetReferralsResult> {
        // Client.getReferrals runs synchronously inside call(), before anyone subscribes; the
        // Observable then emits that one result and completes.
        return Observable.just(Client.getReferrals(relation))
    }
}
