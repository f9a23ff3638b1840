/*
 * Binds one referral reward to a list row. The constructor inflates the row layout, and the init
 * block sets the crystal and energy icons once per holder, so each later call to fill only has to
 * replace text. fill keeps the reward, picks a localized title, and writes the title, the
 * inviter's crystal and energy amounts and the rank into four views that are found lazily.
 */
package com.prinevo.sociali.activities.crystals.fragments.referrals

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.dorteza.android.common.ViewContext
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.dorteza.json.JsonMapper
import com.prinevo.neutrinosdk.server.workers.referral.data.Reward
import com.prinevo.sociali.R
import utils.extentions.findLazy
import java.util.Locale

class RewardViewHolder(val core: ViewContext) : RecyclerView.ViewHolder(core.viewInflater.inflate(R.layout.view_item_reward)) {

    private var reward: Reward? = null

    private val descriptionTextView by findLazy<TextView>(R.id.descriptionTextView)

    private val crystalsTextView by findLazy<TextView>(R.id.crystalsTextView)

    private val energyTextView by findLazy<TextView>(R.id.energyTextView)

    private val rankTextView by findLazy<TextView>(R.id.rankTextView)

    init {
        val crystalIcon = VectorDrawableCompatHelper.get(R.drawable.ic_crystal_primary_24dp)
        val energyIcon = VectorDrawableCompatHelper.get(R.drawable.ic_energy_primary_18dp)

        // Each icon goes in the end (right) drawable slot at its intrinsic size, and the other
        // slots are cleared with null.
        crystalsTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, crystalIcon, null)
        energyTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, energyIcon, null)

    }

    fun fill(data: Reward) {
        reward = data
        val currentLanguage = Locale.getDefault().language
        val title = JsonMapper(data.title)
        // The title may be a JSON object keyed by language code. It uses the device language
        // first, then "en", and falls back to the raw title when neither key exists or the title
        // isn't a JSON object.
        val titleValue =
                if (title.isJson) {
                    if (title.json.containsKey(currentLanguage))
                        // The chosen language value is turned back into a string and parsed again
                        // by JsonMapper before its string is read.
                        JsonMapper(title.json[currentLanguage].toString()).string
                    else if (title.json.containsKey("en"))
                        JsonMapper(title.json["en"].toString()).string
                    else
                        data.title
                } else
                    data.title


        descriptionTextView.text = titleValue
        crystalsTextView.text = data.crystalsRewardForInviter.toString()
        // toInt drops any fractional part of the energy amount, so 2.9 would show as "2".
        energyTextView.text = data.energyRewardForInviter.toInt().toString()
        rankTextView.text = data.rank.toString()
    }

}
