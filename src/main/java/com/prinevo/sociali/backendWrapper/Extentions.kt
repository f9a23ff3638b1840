/*
 * Helpers over a ReferralsPack's referrals list.
 */
package com.prinevo.sociali.backendWrapper

import com.prinevo.neutrinosdk.server.workers.referral.data.ReferralsPack

val ReferralsPack.lastUserId: Long
    get() = if (referrals.isEmpty()) Long.MAX_VALUE else referrals[referrals.size - 1].id

fun ReferralsPack.hasReferrals(): Boolean = referrals.isNotEmpty()
