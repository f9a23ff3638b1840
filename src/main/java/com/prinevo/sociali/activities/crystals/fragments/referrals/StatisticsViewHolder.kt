/*
 * Drives the referral statistics card. It shows the user's referral code, offers one button that
 * shares an invitation through the system chooser and one that copies the code, and fill writes
 * the totals from InviterStats. The code is the session user id, falling back to "-1" when there
 * is no session or user id. Both click handlers act on the activity that ActivityLifeCycleObserver
 * reports as current and return early when there is none. The listeners are attached once in init,
 * and fill only rewrites the three total views, so it can be called again whenever new stats
 * arrive.
 */
package com.prinevo.sociali.activities.crystals.fragments.referrals

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.dorteza.android.common.ActivityLifeCycleObserver
import com.prinevo.neutrinosdk.server.workers.referral.data.InviterStats
import com.prinevo.sociali.R
import com.prinevo.sociali.backendWrapper.Client
import utils.ClipboardUtils
import utils.extentions.ViewHolderExtentions
import utils.extentions.findLazy
import java.util.Locale

class StatisticsViewHolder(override val rootView: View) : ViewHolderExtentions {

    private val referralCodeKey: String
        get() = "referral_code"
    private val defaultReferralCode: String
        get() = "-1"

    /**
     * Computed on every read, so the share and copy handlers see the session as it is at click
     * time. The text set in init keeps the value from construction.
     */
    private val referralCode
        get() = Client.sessionData?.userId?.toString() ?: defaultReferralCode

    private val shareImageButton by findLazy<ImageButton>(R.id.shareImageButton)

    private val invitedUsersTextView by findLazy<TextView>(R.id.invitedUsersTextView)

    private val receivedCrystalsTextView by findLazy<TextView>(R.id.receivedCrystalsTextView)

    private val receivedEnergyTextView by findLazy<TextView>(R.id.receivedEnergyTextView)

    private val inviteCodeTextView by findLazy<TextView>(R.id.inviteCodeTextView)

    private val copyCodeView by findLazy<View>(R.id.copyCodeImageButton)

    init {
        // Filled once here rather than in fill, because the code does not come from InviterStats.
        inviteCodeTextView.text = referralCode

        shareImageButton.setOnClickListener {
            val currentActivity = ActivityLifeCycleObserver.currentActivity
            if (currentActivity == null)
                return@setOnClickListener

            // The store link is built from the running activity's package name.
            val app = "https://play.google.com/store/apps/details?id=" + currentActivity.packageName

            // The be, ru and uk language codes get Russian text, and every other language gets
            // English. The Triple is unpacked in order as the message body, the chooser heading
            // and the email-style subject.
            val (content, description, title) =
                    when (Locale.getDefault().language) {
                        "be", "ru", "uk" -> {
                            val content = "Введи реферальный код $referralCode при входе, получи кристаллы " +
                                    "и обменяй их на лайки и подписчиков:)\nСкачать Neutrino+: $app"
                            Triple(content,
                                    "Отправить реферальный код другу",
                                    "Попробуй приложение Neutrino+ для Instagram!")
                        }
                        else -> {
                            val content = "Enter referral code $referralCode after login, get crystals " +
                                    "and exchange it to likes & followers:)\nGet Neutrino+: $app"
                            Triple(content,
                                    "Send referral code to your friend",
                                    "Try Neutrino+ app for Instagram!")
                        }
                    }

            val send = Intent(Intent.ACTION_SEND)
            send.type = "text/plain"
            send.putExtra(Intent.EXTRA_SUBJECT, title)
            send.putExtra(Intent.EXTRA_TEXT, content)
            val chooser = Intent.createChooser(send, description)
            // The plain send intent, not the chooser, is checked. If no installed app handles
            // text/plain sends, nothing starts and no message is shown.
            if (send.resolveActivity(currentActivity.packageManager) != null)
                currentActivity.startActivity(chooser)
        }

        copyCodeView.setOnClickListener {
            val currentActivity = ActivityLifeCycleObserver.currentActivity
            if (currentActivity == null)
                return@setOnClickListener

            val unwrappedActivity = currentActivity
            val code = referralCode
            // When the code is the "-1" fallback, nothing is copied and no snackbar appears.
            // Otherwise the Boolean from ClipboardUtils.put decides which message is shown.
            if (code != defaultReferralCode) {
                if (ClipboardUtils.put(referralCodeKey, code, unwrappedActivity))
                    unwrappedActivity.showSnackbar(R.string.copied)
                else
                    unwrappedActivity.showSnackbar(R.string.msg_something_went_wrong)
            }
        }
    }

    fun fill(data: InviterStats) {
        invitedUsersTextView.text = data.totalReferrals.toString()
        receivedCrystalsTextView.text = data.totalGotCrystals.toString()
        // Truncated the same way as the reward energy: 12.7 shows as "12".
        receivedEnergyTextView.text = data.totalEnergy.toInt().toString()
    }

    companion object {
        const val TAG = "StatisticsViewHolder"
    }
}
