/*
 * Rx map step that turns a get-referrals result into its referrals pack; it reads nothing else
 * from the result.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.referral.data.ReferralsPack
import com.prinevo.neutrinosdk.server.workers.referral.getReferrals.GetReferralsResult
import rx.functions.Func1

internal object ReferralsPackExtractor : Func1<GetReferralsResult, ReferralsPack> {
    override fun call(result: GetReferralsResult): ReferralsPack = result.pack
}
