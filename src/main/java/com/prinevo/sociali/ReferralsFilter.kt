/*
 * Keeps only the referrals whose next inviter reward exists, and writes the filtered list back
 * onto the referrals pack, so the InviterData passed in is changed in place.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.referral.data.InviterData
import rx.functions.Action1

internal object ReferralsFilter : Action1<InviterData> {
    override fun call(inviterData: InviterData) {
        val referralsPack = inviterData.referralsPack
        val referrals = inviterData.referralsPack.referrals

        referralsPack.referrals = referrals.filter {
            it.nextInviterReward.isHasNextReward
        }
    }
}
