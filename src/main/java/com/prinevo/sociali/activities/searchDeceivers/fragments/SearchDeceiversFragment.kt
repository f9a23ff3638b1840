/*
 * Shows the progress of a search for deceivers and forwards the user's button taps to its
 * presenter. The Moxy presenter calls back through MvpCheckSuspectsView to set the ring progress,
 * the avatar, the name, the status message, the button state and any errors. Each callback looks
 * up its widget by id in the inflated layout and updates it. Because every callback uses view!!,
 * the layout must exist whenever the presenter calls back. The presenter is the only shared state,
 * and the button is the only input.
 */
package com.prinevo.sociali.activities.searchDeceivers.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bumptech.glide.Glide
import com.dorteza.android.views.DortezaButton
import com.dorteza.android.views.DortezaTextView
import com.prinevo.sociali.R
import com.prinevo.sociali.base.fragments.MvpBaseFragment
import java.util.concurrent.TimeUnit
import jp.wasabeef.glide.transformations.CropCircleTransformation
import utils.views.SimpleProgressRing

class SearchDeceiversFragment : MvpBaseFragment(), MvpCheckSuspectsView {

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button starts enabled. The presenter can later turn it off through setButtonEnabled.
        view!!.findViewById<DortezaButton>(R.id.button).isEnabled = true
        view.findViewById<DortezaButton>(R.id.button).setOnClickListener {
            presenter.toggle()
        }
    }

    /**
     * Turns a number into at least two digits for the clock text, so 5 becomes "05" and 12 stays
     * "12".
     */
    private object Padder {
        fun pad(l: Long) = if (l <= 9) "0$l" else "$l"
    }

    override fun createView(): View = inflate(R.layout.fragment_search_deceivers)

    /**
     * Moxy creates and attaches this presenter, so no code here builds it.
     */
    @InjectPresenter
    lateinit var presenter: MvpCheckSuspectsPresenter

    /**
     * Maps each error code from the view interface to its user-facing message. An empty result
     * shows a snackbar instead of an error message. Any code not listed throws, so a new error
     * constant needs its own branch here.
     */
    override fun setCheckSuspectsError(@MvpCheckSuspectsView.CheckSuspectsError error: Int) {
        when (error) {
            MvpCheckSuspectsView.CHECK_SUSPECTS_ERROR_IO ->
                showConnectionErrorMessage()
            MvpCheckSuspectsView.CHECK_SUSPECTS_ERROR_BACKEND ->
                showBackendErrorMessage()
            MvpCheckSuspectsView.CHECK_SUSPECTS_ERROR_SMT_WENT_WRONG ->
                showSomethingWentWrongMessage()
            MvpCheckSuspectsView.CHECK_SUSPECTS_ERROR_EMPTY ->
                showSnackbar(R.string.sc_detect_deceivers_no_users)
            else ->
                throw RuntimeException()
        }
    }

    override fun setCheckSuspectsRingProgress(progress: Int) {
        view!!.findViewById<SimpleProgressRing>(R.id.simpleProgressRing).setProgress(progress)
    }

    override fun setCheckSuspectsMaxRingProgress(progress: Int) {
        view!!.findViewById<SimpleProgressRing>(R.id.simpleProgressRing).setMaxProgress(progress)
    }

    /**
     * Both branches first clear the ImageView, which cancels any load still pending for it. This
     * way an older request can't replace the new image. A null url shows the placeholder without
     * cropping. Otherwise the url is cropped to a circle, and the same placeholder shows while it
     * loads.
     */
    override fun setAvatarUrl(url: String?) {
        if (url == null) {
            Glide.clear(view!!.findViewById<ImageView>(R.id.avatarImageView))
            Glide.with(this)
                    .load(R.mipmap.placeholder_devil_circle_80dp)
                    .crossFade()
                    .into(view!!.findViewById<ImageView>(R.id.avatarImageView))
        } else {
            Glide.clear(view!!.findViewById<ImageView>(R.id.avatarImageView))
            Glide.with(this)
                    .load(url)
                    .bitmapTransform(CropCircleTransformation(Glide.get(context).bitmapPool))
                    .crossFade()
                    .placeholder(R.mipmap.placeholder_devil_circle_80dp)
                    .into(view!!.findViewById<ImageView>(R.id.avatarImageView))
        }
    }

    /**
     * A null or empty name falls back to the fixed name string.
     */
    override fun setName(name: String?) {
        if (TextUtils.isEmpty(name)) {
            view!!.findViewById<DortezaTextView>(R.id.nameTextView).setText(R.string.sc_deceivers_show_case_fake_user_name)
        } else {
            view!!.findViewById<DortezaTextView>(R.id.nameTextView).text = name
        }
    }

    /**
     * Splits the remaining time into hours, minutes and seconds by taking away each larger unit
     * first. For example, 3,725,000 ms gives 1 hour, then 125,000 ms gives 2 minutes, then 5,000
     * ms gives 5 seconds. That shows as "1 <hours word> 02:05". Under an hour only the clock is
     * shown, so 65,000 ms becomes "01:05".
     */
    override fun setMessageTimeout(millis: Long) {
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val hoursRemainder = millis - TimeUnit.HOURS.toMillis(hours)

        val minutes = TimeUnit.MILLISECONDS.toMinutes(hoursRemainder)
        val minutesRemainder = hoursRemainder - TimeUnit.MINUTES.toMillis(minutes)

        val seconds = TimeUnit.MILLISECONDS.toSeconds(minutesRemainder)

        val time = if (hours > 0) {
            "$hours ${getString(R.string.hours).toLowerCase()} ${Padder.pad(minutes)}:${Padder.pad(seconds)}"
        } else {
            "${Padder.pad(minutes)}:${Padder.pad(seconds)}"
        }
        // The message resource holds a "[time]" marker, which is replaced by the formatted time.
        val string = getString(R.string.sc_detect_deceivers_not_available).replace("[time]", time)

        view!!.findViewById<DortezaTextView>(R.id.messageTextView).text = string
    }

    /**
     * While loading, this shows a wait message. Otherwise it shows the step count and hits, so
     * step 3 of 10 with 2 found reads "3/10, <found word> 2".
     */
    override fun setMessageProgress(isLoading: Boolean, stepsCount: Int, step: Int, found: Int) {
        if (isLoading) {
            view!!.findViewById<DortezaTextView>(R.id.messageTextView).setText(R.string.pleaseWait)
        } else {
            view!!.findViewById<DortezaTextView>(R.id.messageTextView).text = "$step/$stepsCount, ${getString(R.string.sc_detect_deceivers_found).toLowerCase()} $found"
        }
    }

    override fun setMessageOnAvailable() {
        view!!.findViewById<DortezaTextView>(R.id.messageTextView).setText(R.string.sc_detect_deceivers_available_now)
    }

    /**
     * Disabling the button also dims its wrapper to 70% opacity. Enabling it restores full
     * opacity.
     */
    override fun setButtonEnabled(isAvailable: Boolean) {
        view!!.findViewById<DortezaButton>(R.id.button).isEnabled = isAvailable
        if (isAvailable) {
            view!!.findViewById<FrameLayout>(R.id.buttonWrapper).alpha = 1.0f
        } else {
            view!!.findViewById<FrameLayout>(R.id.buttonWrapper).alpha = 0.7f
        }
    }

    /**
     * isStarted picks between the two button labels.
     */
    override fun setButtonText(isStarted: Boolean) {
        if (isStarted) {
            view!!.findViewById<DortezaButton>(R.id.button).setText(R.string.sc_detect_deceivers_action_button_nonactive)
        } else {
            view!!.findViewById<DortezaButton>(R.id.button).setText(R.string.sc_detect_deceivers_action_button_active)
        }
    }

    companion object {
        private val TAG = "SearchDeceiversFragment"
    }
}
