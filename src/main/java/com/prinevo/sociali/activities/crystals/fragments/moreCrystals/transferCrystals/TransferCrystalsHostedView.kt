/*
 * Drives the transfer-crystals form. The button handler normalises the typed user link and checks
 * the amount against the minimum transfer and the owner's cached balance. It opens
 * TransferCrystalsDialog only when both checks pass, and that dialog performs the request.
 * onCreate fills in the coloured fee percent and minimum amount in the description and prefills
 * the amount field. Views are looked up from rootView during construction, so the layout must
 * contain these ids.
 */
package com.prinevo.sociali.activities.crystals.fragments.moreCrystals.transferCrystals

import android.content.Context
import android.support.annotation.ColorRes
import android.support.annotation.IdRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.dorteza.android.common.fragmetns.ObservingFragment
import com.dorteza.android.helpers.TypefaceHelper
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.prinevo.neutrinosdk.site.utils.UserURLUtils
import com.prinevo.sociali.R
import com.prinevo.sociali.application.AdMobAds
import com.prinevo.sociali.application.App
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.storage.ClientAppProperties
import com.prinevo.sociali.storage.MemoryCache

import utils.SpannableTools

class TransferCrystalsHostedView(val rootView: View) : ObservingFragment.HostedView() {

    interface Callback {
        fun transferCrystals(shortLink: String, crystals: Int)
    }

    private val userLinkInput: EditText = findView(R.id.userLinkEditText)
    private val crystalsInput: EditText = findView(R.id.crystalsEditText)
    private val transferButton: Button = findView(R.id.transferCrystalsButton)
    /**
     * Read once during construction and empty when no owner data is cached, so the self-transfer
     * check never matches a non-empty link.
     */
    private val ownerShortLink: String = MemoryCache.ownerData?.shortLink ?: ""

    init {
        transferButton.setOnClickListener {
            // The ad shows on every click, before any validation.
            AdMobAds.show()
            var userLink: String = userLinkInput.text.toString().trim()

            // A leading slash is only stripped, so "/abc" becomes "abc". Any other non-empty
            // input, including a lone "/", is parsed by UserURLUtils.parseShortLink and
            // lower-cased. Empty input aborts.
            if ((userLink.length > 1 && userLink[0] == '/')) {
                userLink = userLink.substring(1, userLink.length)
                userLinkInput.setText(userLink)
            } else if (!userLink.isEmpty()) {
                    userLink = UserURLUtils.parseShortLink(userLink).toLowerCase()
                    userLinkInput.setText(userLink)
                } else return@setOnClickListener

                // Rejects an empty parse result and the owner's own short link.
                if (!userLink.isEmpty() && userLink != ownerShortLink) {
                    userLinkInput.setText(userLink)
                } else return@setOnClickListener

                var crystals = crystalsInput.text.toString().trim()
                if (crystals.isEmpty()) return@setOnClickListener

                // Text that is not numeric, or is out of Int range, becomes Int.MAX_VALUE. The
                // balance check then normally resets the field to the balance.
                var crystalsValue = crystals.toIntOrNull() ?: Int.MAX_VALUE
                val userPoints = MemoryCache.userPoints
                val minTransfer = ClientAppProperties.minTransferCrystalsValue
                // Nothing happens when no points are cached.
                userPoints?.let {
                    val ownerPoints = userPoints.likePoints
                    // With a minimum of 10 and a balance of 50, entering 5 resets the field to 10,
                    // entering 80 resets it to 50, and entering 30 opens the dialog. With a
                    // balance of 8, the field becomes 10 and a not-enough-crystals snackbar is
                    // shown.
                    if (minTransfer <= ownerPoints) {
                        if (crystalsValue >= minTransfer) {
                            if (crystalsValue <= ownerPoints) {
                                TransferCrystalsDialog.build(TransferCrystalsDialog.Pack(userLink, crystalsValue)).show(fragmentManager, "transfer_crystals_dialog")
                            } else {
                                crystalsInput.setText(ownerPoints.toString())
                            }
                        } else {
                            crystalsInput.setText(minTransfer.toString())
                        }
                    } else {
                        crystalsInput.setText(minTransfer.toString())
                        activity.showSnackbar(R.string.notEnoughCrystalsMsg)
                    }
                }
        }
        TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, userLinkInput, crystalsInput)
    }

    private fun getAppContext(): Context = App.get()

    override fun onCreate() {
        super.onCreate()
        val crystal = getLocalizedString(R.string.transfer_crystals_description)

        // A fee of 5 renders as an accent-coloured "5%".
        val percent = ClientAppProperties.crystalsTransferFeePercent.toString()
        val crystalSpannable = percent.toString() + "%"
        val percentColored = SpannableTools.color(crystalSpannable, colorValue(R.color.accent))

        var crystals = ClientAppProperties.minTransferCrystalsValue.toString()

        val crystalDrawable = VectorDrawableCompatHelper.get(R.drawable.ic_crystal_accent_12dp, theme)
        val crystalColored = SpannableTools.color(crystals, colorValue(R.color.accent))

        // The minimum amount is coloured and followed by a space and the crystal icon span.
        val crystalSpannableColored = SpannableStringBuilder()
        crystalSpannableColored.append(crystalColored)
        crystalSpannableColored.append(" ")
        crystalSpannableColored.append(SpannableTools.likeSpannable(crystalDrawable))

        var crystalSpannableDescription = SpannableStringBuilder(crystal)
        // Each placeholder is searched for again because the earlier replacement shifts later
        // indices. The template must contain both [percent] and [crystals], because a missing one
        // makes indexOf return -1.
        crystalSpannableDescription = crystalSpannableDescription.replace(crystalSpannableDescription.indexOf("[percent]"), crystalSpannableDescription.indexOf("[percent]") + "[percent]".length, percentColored)
        crystalSpannableDescription = crystalSpannableDescription.replace(crystalSpannableDescription.indexOf("[crystals]"), crystalSpannableDescription.indexOf("[crystals]") + "[crystals]".length, crystalSpannableColored)
        findView<TextView>(R.id.transferCrystalsDescriptionTextView).setText(crystalSpannableDescription, TextView.BufferType.SPANNABLE)
        // Prefilling the minimum means a first click passes the minimum check.
        crystalsInput.setText(crystals)
    }


    @Suppress("NOTHING_TO_INLINE")
    private inline fun getLocalizedString(@StringRes id: Int): String = getAppContext().getString(id)

    @Suppress("NOTHING_TO_INLINE")
    private inline fun colorValue(@ColorRes id: Int): Int = ContextCompat.getColor(getAppContext(), id)

    @Suppress("NOTHING_TO_INLINE")
    private inline fun <T : View> findView(@IdRes id: Int): T = rootView.findViewById(id) as T
}
