/*
 * Binds one referral reward to a list row, showing its localized title, the inviter's crystal and
 * energy reward, its rank, and the progress percent toward the reward's crystal threshold. The row
 * views are found on first access. Because the init block uses the crystal and energy views, those
 * two are found when the holder is built. fill is called for each bind and overwrites every text.
 */
package com.prinevo.sociali.activities.referralRewards

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.dorteza.android.common.ViewContext
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.dorteza.json.JsonMapper
import com.prinevo.neutrinosdk.server.workers.referral.data.RewardForReferral
import com.prinevo.sociali.R
import java.util.Locale

/**
 * The row layout is inflated once per holder, and itemView is the root that each lazy lookup
 * searches.
 */
class RewardViewHolder(val core: ViewContext) : RecyclerView.ViewHolder(core.viewInflater.inflate(R.layout.view_item_referral_reward)) {
    private val descriptionTextViewLazy = lazy(
            { itemView.findViewById(R.id.descriptionTextView) as TextView })
    private val descriptionTextView: TextView by descriptionTextViewLazy

    private val crystalsTextViewLazy = lazy({ itemView.findViewById(R.id.crystalsTextView) as TextView })
    private val crystalsTextView: TextView by crystalsTextViewLazy


    private val energyTextViewLazy = lazy(
            { itemView.findViewById(R.id.energyTextView) as TextView })
    private val energyTextView: TextView by energyTextViewLazy

    private val rankTextViewLazy = lazy(
            { itemView.findViewById(R.id.rankTextView) as TextView })
    private val rankTextView: TextView by rankTextViewLazy

    private val percentTextViewLazy = lazy(
            { itemView.findViewById(R.id.percentTextView) as TextView })
    private val percentTextView: TextView by percentTextViewLazy


    init {
        // Icons are set once here rather than in fill, because they do not depend on the bound
        // reward.
        var d = VectorDrawableCompatHelper.get(R.drawable.ic_crystal_primary_24dp)

        crystalsTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null)
        d = VectorDrawableCompatHelper.get(R.drawable.ic_energy_primary_18dp)
        energyTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null)
    }

    fun fill(referralCrystals: Int, data: RewardForReferral) {
        val reward = data.reward
        // The value is truncated, not rounded, and clamped to 0..100: 30 of 120 needed gives 25. A
        // zero threshold gives infinity, which clamps to 100, or NaN when nothing is earned, which
        // becomes 0.
        var percent = (referralCrystals / reward.needReferralCrystals.toFloat() * 100).toInt()
        if (percent > 100) {
            percent = 100
        } else if (percent < 0) {
            percent = 0
        }

        // the title may be a JSON object keyed by language, falling back to English
        val language = Locale.getDefault().language
        val title = reward.title
        val map = JsonMapper(title)
        val formatTitle: String
        // A title that isn't a JSON object, or has neither the device language nor "en", is shown
        // raw.
        if (map.isJson) {
            if (map.json.containsKey(language)) {
                formatTitle = JsonMapper(map.json[language].toString()).string
            } else if (map.json.containsKey("en")) {
                formatTitle = JsonMapper(map.json["en"].toString()).string
            } else {
                formatTitle = reward.title
            }
        } else {
            formatTitle = reward.title
        }
        descriptionTextView.text = formatTitle
        crystalsTextView.text = "+${reward.crystalsRewardForInviter}"
        // toInt() drops any fractional part of the energy reward before it is shown.
        energyTextView.text = "+${reward.energyRewardForInviter.toInt()}"
        rankTextView.text = "${reward.rank}"
        // The clamped percent is shown with a trailing sign, for example "25%".
        percentTextView.text = "$percent%"


    }
}
