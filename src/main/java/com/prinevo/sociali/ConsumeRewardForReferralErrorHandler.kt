/*
 * Error consumer for the consume-reward-for-referral flow that passes each Throwable to
 * RxClient.logError under a fixed label.
 */
package com.prinevo.sociali

import rx.functions.Action1

object ConsumeRewardForReferralErrorHandler : Action1<Throwable> {
    override fun call(err: Throwable) {
        onConsumeRewardForReferralError(err)
    }

    private fun onConsumeRewardForReferralError(err: Throwable) {
        RxClient.logError("consume reward for referral", err)
    }
}
