/*
 * Supplies an Observable of the Client.consumeInviterReward result for the stored referral and
 * reward ids.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.referral.consumeReward.ConsumeInviterRewardResult
import com.prinevo.sociali.backendWrapper.Client
import rx.Observable
import rx.functions.Func0

class ConsumeInviterRewardCall(private val referralId: Long, private val rewardId: Long) : Func0<Observable<ConsumeInviterRewardResult>> {
    override fun call(): Observable<ConsumeInviterRewardResult> {
        // The Client call runs inside call(), before just wraps its finished value, so under
        // Observable.defer it runs once per subscription.
        return Observable.just(Client.consumeInviterReward(referralId, rewardId))
    }
}
