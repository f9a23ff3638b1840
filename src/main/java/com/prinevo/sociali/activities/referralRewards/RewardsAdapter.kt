/*
 * Feeds a list of referral rewards into a section-based recycler adapter, and pairs each reward
 * with the referral crystal count when binding a RewardViewHolder. setRewards replaces the backing
 * list and triggers a full refresh, and getItemId reports each reward's own id.
 */
package com.prinevo.sociali.activities.referralRewards

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dorteza.android.common.ViewContext
import com.dorteza.android.views.recyclerView.adapters.section.SectionAdapter
import com.prinevo.neutrinosdk.server.workers.referral.data.RewardForReferral
import utils.views.recyclerView.UnicIntGenerator

class RewardsAdapter(val referralCrystals: Int, val core: ViewContext) : SectionAdapter<RewardViewHolder>() {

    override fun isTrueViewHolder(holder: RecyclerView.ViewHolder): Boolean {
        return holder is RewardViewHolder
    }

    override fun itemsCount(): Int {
        return rewards.size
    }

    override fun isTrueViewType(viewType: Int): Boolean {
        return itemViewType == viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardViewHolder {
        return RewardViewHolder(core)
    }

    override fun onBindViewHolder(holder: RewardViewHolder, position: Int) {
        holder.fill(referralCrystals, rewards[position])
    }

    override fun getItemId(position: Int): Long {
        return rewards[position].reward.id
    }

    /**
     * Created once per adapter instance. Every position reports this value, and isTrueViewType
     * accepts only this value, so all rows of this adapter share one view type.
     */
    val itemViewType = UnicIntGenerator.generate()

    override fun getItemViewType(position: Int): Int {
        return itemViewType
    }

    private val rewards = ArrayList<RewardForReferral>()

    fun setRewards(items: List<RewardForReferral>) {
        // Nothing to refresh when the same rewards are already shown in the same order
        if (rewards == items) {
            return
        }
        rewards.clear()
        rewards.addAll(items)
        notifyDataSetChanged()
    }

}
