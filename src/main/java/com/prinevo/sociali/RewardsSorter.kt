/*
 * Sorts the inviter rewards in place by ascending rank; a list with zero or one entry is left
 * untouched.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.referral.data.InviterData
import rx.functions.Action1

internal object RewardsSorter : Action1<InviterData> {
    override fun call(inviterData: InviterData) {
        val rewards = inviterData.rewards

        if (rewards.size > 1) {
            rewards.sortBy { it.rank }
        }
    }
}
