/*
 * Bundles one page of referrals with next/previous availability flags and a next id.
 */
package com.prinevo.sociali.storage.entities

import com.prinevo.neutrinosdk.server.workers.referral.data.Referral

data class ReferralsPack(
    val list: List<Referral>,
    val hasNext: Boolean,
    val hasPrevious: Boolean,
    val nextId: Long
)
