/*
 * Fetches the reward for one referral id and wraps the single result in an RxJava Observable.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.referral.getRewardsForReferral.GetRewardForReferralResult
import com.prinevo.sociali.backendWrapper.Client
import rx.Observable
import rx.functions.Func0

class GetRewardForReferralCall(private val referralId: Long) :
    Func0<Observable<GetRewardForReferralResult>> {
    override fun call(): Observable<GetRewardForReferralResult> {
        // The backend request runs when call() runs, not at subscription; the returned Observable
        // emits that one result and completes.
        return Observable.just(Client.getRewardsForReferral(referralId))
    }
}
