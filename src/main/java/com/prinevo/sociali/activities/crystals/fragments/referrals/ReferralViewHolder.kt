/*
 * Binds one referral to a card row in a RecyclerView. It shows the name, an "@"-prefixed link, the
 * invitation date, the earned crystal count and a circular avatar, plus an action button whose
 * state comes from the next inviter reward. The listeners set in init pass long clicks on the card
 * and avatar, and clicks on the button, to three abstract callbacks, together with the current
 * adapter position and the referral last given to fill. Until fill has run, the stored referral is
 * null and every click is ignored. All instances share one date formatter held in the companion
 * object.
 */
package com.prinevo.sociali.activities.crystals.fragments.referrals

import android.annotation.SuppressLint
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dorteza.android.common.ViewContext
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.prinevo.neutrinosdk.server.workers.referral.data.Referral
import com.prinevo.sociali.R
import com.prinevo.sociali.application.AdMobAds

import java.text.SimpleDateFormat
import java.util.Locale

import jp.wasabeef.glide.transformations.CropCircleTransformation

import utils.extentions.findLazy

@SuppressLint("SimpleDateFormat")
abstract class ReferralViewHolder(val core: ViewContext) : RecyclerView.ViewHolder(core.viewInflater.inflate(R.layout.view_item_referral)) {
    private val cardView by findLazy<CardView>(R.id.cardView)
    private val nameTextView by findLazy<TextView>(R.id.nameTextView)
    private val shortLinkTextView by findLazy<TextView>(R.id.shortLinkTextView)
    private val avatarImageView by findLazy<ImageView>(R.id.avatarImageView)
    private val earnedCrystalsTextView by findLazy<TextView>(R.id.earnedCrystalsTextView)
    private val invitationDateTextView by findLazy<TextView>(R.id.invitationDateTextView)
    private val actionButtonWrapper by findLazy<View>(R.id.actionButtonWrapper)
    private val actionButton by findLazy<Button>(R.id.actionButton)

    /**
     * Written by fill and read by every listener, so a recycled holder always reports the row it
     * is currently bound to.
     */
    private var referral: Referral? = null

    init {
        cardView.setOnLongClickListener {
            referral?.let {
                // adapterPosition is NO_POSITION while the holder is detached or its item is being
                // removed, so the check keeps an invalid index from reaching the callback.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    showRewards(adapterPosition, it)
                }
            }
            // Returning true marks the long click as consumed.
            true
        }
        avatarImageView.setOnLongClickListener {
            referral?.let {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    showProfile(adapterPosition, it)
                }
            }
            true
        }
        actionButton.setOnClickListener {
            referral?.let {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    // The ad is shown on every enabled click, before the reward callback runs.
                    AdMobAds.show()
                    consumeReward(adapterPosition, it)
                }
            }
        }
        // The crystal icon is the same for every row, so it is attached once to the end side of
        // the count text instead of in fill.
        val image = VectorDrawableCompatHelper.get(R.drawable.ic_crystal_accent_24dp)
        earnedCrystalsTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null)
    }

    abstract fun consumeReward(adapterPosition: Int, referral: Referral)
    abstract fun showProfile(adapterPosition: Int, referral: Referral)
    abstract fun showRewards(adapterPosition: Int, referral: Referral)

    fun fill(data: Referral) {
        referral = data

        // A name that is null or the literal text "null" falls back to the user URL.
        if (data.userName == null || data.userName == "null") {
            nameTextView.text = data.userURL
        } else {
            nameTextView.text = data.userName
        }

        shortLinkTextView.text = "@" + data.userURL
        invitationDateTextView.text = getDateFormatter().format(data.invitationDate)
        earnedCrystalsTextView.text = data.earnedCrystals.toString()

        val rewardData = data.nextInviterReward

        // There are three button states. A consumable reward gives an enabled "get reward" label
        // at full opacity. A pending reward gives a disabled percentage faded to 0.4. No next
        // reward hides the button with INVISIBLE, which keeps its layout space.
        if (rewardData.isHasNextReward) {
            val rewardForReferral = rewardData.rewardForReferral
            if (rewardForReferral.isCanBeConsumed) {
                actionButton.setText(R.string.sc_ref_inviter_get_reward)
                actionButton.isEnabled = true
                actionButtonWrapper.alpha = 1F
                actionButtonWrapper.visibility = View.VISIBLE
            } else {
                // progress towards the next reward, clamped to 0..100
                val reward = rewardForReferral.reward
                val current = data.earnedCrystals
                val needReferralCrystals = reward.needReferralCrystals
                // Example: with 30 earned and 120 needed, 30f/120 = 0.25, times 100 gives 25,
                // shown as "25%". If 0 crystals are needed, the float division gives Infinity,
                // whose toInt is Int.MAX_VALUE and is clamped to 100, or NaN for 0/0, whose toInt
                // is 0.
                val percentsNum = ((current.toFloat() / needReferralCrystals) * 100).toInt()
                val percents = if (percentsNum > 100) {
                    100
                } else {
                    if (percentsNum < 0) {
                        0
                    } else {
                        percentsNum
                    }
                }
                actionButton.text = "$percents%"
                actionButton.isEnabled = false
                actionButtonWrapper.alpha = 0.4F
                actionButtonWrapper.visibility = View.VISIBLE
            }
        } else {
            actionButton.isEnabled = false
            actionButtonWrapper.visibility = View.INVISIBLE
        }

        // Cancels any earlier avatar request on this view, so an old row's image cannot land in a
        // recycled holder after the new load starts.
        Glide.clear(avatarImageView)
        // The placeholder shows until loading finishes, and the bitmap is cropped to a circle
        // using Glide's shared bitmap pool.
        Glide.with(core.context).load(data.avatarURL)
                .placeholder(R.mipmap.placeholder_avatar_circle_90dp)
                .bitmapTransform(CropCircleTransformation(Glide.get(core.context).bitmapPool))
                .crossFade()
                .into(avatarImageView)
    }

    companion object {
        /**
         * Day number, abbreviated month name and four-digit year.
         */
        private var datePattern: String = "d MMM yyyy"

        private fun getDatePattern(): String = datePattern
        /**
         * Created once, when the class is initialised, with the locale in effect at that moment,
         * so a later change of system locale does not affect the format until the process
         * restarts.
         */
        private val dateFormatter = SimpleDateFormat(getDatePattern(), Locale.getDefault())
        private fun getDateFormatter() = dateFormatter

        const val TAG = "ReferralViewHolder"
    }
}
