/*
 * Sign-in screen: it inflates its layout, sends sign-in clicks to the host activity's Callback,
 * offers a feedback email link and animates the logo and two title lines into place. A shared
 * Ref.IntRef counter is advanced by the two sequence listeners and read by the sign-in button's
 * long-click, so the three long-clicks only count in that order. The host activity must implement
 * Callback, because getCallback casts to it. onDestroyView stops the running animations.
 */
package com.prinevo.sociali.activities.launch.fragments

import android.animation.Animator
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.dorteza.android.utils.IdentifierTools
import com.torbelia.filelogger.LoggerManager
import com.prinevo.sociali.NavigationRouter
import com.prinevo.sociali.R
import com.prinevo.sociali.backendWrapper.Client
import com.prinevo.sociali.base.fragments.MvpBaseFragment
import com.prinevo.sociali.utils.ToastHelper
import kotlin.jvm.internal.Ref
import utils.PrevilegChecker
import utils.ScreenUtils
import utils.SpannableTools
import utils.UIThread
import utils.network.NetworkUtils
import utils.network.email.EmailBuilder

class SignInFragment : MvpBaseFragment() {

    /**
     * Resolved on each call; the cast fails if the host activity does not implement Callback.
     */
    private fun getCallback(): Callback = activity as Callback

    /**
     * These getters read the context on every access, so they only work while the fragment is
     * attached; otherwise context!! throws.
     */
    private val appNameUpper
        get() = context!!.getString(R.string.app_name).toUpperCase()

    private val likesUpper
        get() = context!!.getString(R.string.likes).toUpperCase()

    private val followersUpper
        get() = context!!.getString(R.string.followers).toUpperCase()

    private val easyUpper
        get() = context!!.getString(R.string.easy).toUpperCase()

    private val defaultTextColor
        get() = Color.WHITE

    private val accentColor
        get() = ContextCompat.getColor(context!!, R.color.accent)

    override fun createView() = inflate(R.layout.frag_sign_in)!!

    override fun initViews(view: View) {

        super.initViews(view)

        // Long-click sequence (logo, then first title line, then sign-in button) enables file logs
        val ref = Ref.IntRef()
        // Starting at 0 makes the logo long-click the only valid first step; each listener resets
        // the counter to 0 when the order is wrong.
        ref.element = 0
        logoImageView.setOnLongClickListener(SequenceStepOneListener(ref))
        logo1TextView.setOnLongClickListener(SequenceStepTwoListener(ref))

        contactUsTextView.setOnClickListener{sendFeedbackEmail()}

        contactUsTextView.setCompoundDrawablesWithIntrinsicBounds(
                VectorDrawableCompatHelper.get(R.drawable.contact, theme),
                null,
                null,
                null
        )
        val ctx = activity!!.applicationContext

        // The clicked view is ignored; authentication is handed to the host activity.
        val signInListener = {
            v: View ->
            getCallback().beginWebViewAuthentication()
        }

        PrevilegChecker.forTester(GreetingAction.instance)

        loginButton.setOnClickListener(signInListener)

        // In the developer branch the long-click opens developer settings after a 500 ms delay and
        // never reads ref, so the log-enabling sequence is not available there.
        if(PrevilegChecker.isDeveloper()) loginButton.setOnLongClickListener { v ->
            UIThread.post( { NavigationRouter.startDeveloperSettingsActivity(baseActivity!!) }, 500)
            true
        } else
        loginButton.setOnLongClickListener { v: View ->
            if (LoggerManager.isEnabled()) {
                // Once logging is enabled, a long-click opens the logs and leaves the counter
                // unchanged.
                LoggerManager.openLogs(activity!!)
            } else
                if (ref.element == 2) {
                    // The counter is 2 only after a logo long-click (0 to 1) followed by a title
                    // long-click (1 to 2); this third step enables logging and resets the counter.
                    LoggerManager.setEnabled(true)
                    ToastHelper.showShort("Logs enabled!")
                    ref.element = 0
                } else {
                    // Any earlier state is cleared, so an incomplete sequence must restart from
                    // the logo.
                    ref.element = 0
                }
            true
        }

        val sb1 = SpannableStringBuilder()
                .append(SpannableTools.with(appNameUpper).color(defaultTextColor).get())
        // The first title starts 100 dp to the right and invisible, and the second starts 100 dp
        // to the left; both slide back to translation 0 while fading in.
        logo1TextView.translationX = ScreenUtils.dp2px(ctx, 100).toFloat()
        logo1TextView.alpha = 0f

        // Only the last word gets the accent color; the first two words and the first title stay
        // white.
        val sb2 = SpannableStringBuilder()
                .append(SpannableTools.with(likesUpper).color(defaultTextColor).get()).append(" ")
                .append(SpannableTools.with(followersUpper).color(defaultTextColor).get()).append(" ")
                .append(SpannableTools.with(easyUpper).color(accentColor).get())
        logo2TextView.translationX = ScreenUtils.dp2px(ctx, -100).toFloat()
        logo2TextView.alpha = 0f

        logo1TextView.setText(sb1, TextView.BufferType.SPANNABLE)
        logo2TextView.setText(sb2, TextView.BufferType.SPANNABLE)

        logo1TextView.animate()
                .alpha(1f)
                .setDuration(300)
                .translationX(0f).setInterpolator(DecelerateInterpolator())
                .start()

        logo2TextView.animate()
                .alpha(1f)
                .setDuration(300)
                .translationX(0f).setInterpolator(DecelerateInterpolator())
                .start()

        // The logo grows from 30% scale to 120% while fading in, then onAnimationEnd settles it
        // back to 100%, which gives a short overshoot.
        logoImageView.alpha = 0f
        logoImageView.scaleX = 0.3f
        logoImageView.scaleY = 0.3f

        logoImageView.animate()
                .setDuration(300)
                .alpha(1f)
                .scaleX(1.2f)
                .scaleY(1.2f)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {}

                    override fun onAnimationCancel(animation: Animator?) {}

                    override fun onAnimationEnd(animation: Animator?) {
                        // The scale is set to the end value explicitly before the 150 ms settle
                        // animation starts from it.
                        logoImageView.scaleX = 1.2f
                        logoImageView.scaleY = 1.2f
                        logoImageView.animate().setDuration(150)
                                .scaleY(1.0f)
                                .scaleX(1.0f)
                                .setInterpolator(DecelerateInterpolator())
                                .setListener(null)
                                .start()
                    }

                    override fun onAnimationStart(animation: Animator?) {}
                })
                .start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        logo1TextView.animate().cancel()
        logo2TextView.animate().cancel()
        // The listener is removed before cancel, so cancelling cannot trigger onAnimationEnd and
        // start the settle animation on a destroyed view.
        logoImageView.animate().setListener(null).cancel()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Builds a feedback email with a fixed recipient and a localized prompt, and asks NetworkUtils
     * to open it in a mail client.
     */
    private fun sendFeedbackEmail() {
        val topic = StringBuilder()

        topic.append(getString(R.string.app_name))

        val x = Client.getSessionData()
        // With a session, the subject contains the user id and the device identifier; without one,
        // it contains only the device identifier.
        if(x !== null) {
            var token = " (id:"+x.userId+", v1.9.1-180, device:"+ IdentifierTools.getIdentifier()+")"
            topic.append(token)
        } else {
            var token = "(va_i:1.9.1-180, device:"+ IdentifierTools.getIdentifier()+")"
            topic.append(token)
        }

        val emailBody = EmailBuilder()
                .setTopic(topic.toString())
                .setDialogTitle(getString(R.string.choose_email_client))
                .setEmailAddress("support@feedback.example")
                .setMessage(getString(R.string.describe_your_problem_here_msg) + " ")
                .build()

        // If no mail client can handle the email, a snackbar with a generic error is shown
        // instead.
        NetworkUtils.sendEmail(activity, emailBody, object : NetworkUtils.OnNotFoundMailClient {
            override fun onNotFoundEmailClient() {
                showSnackbar(R.string.msg_something_went_wrong, 4000)
            }
        })
    }

    private val logoImageView by findLazy<ImageView>(R.id.logoImageView)
    private val loginButton by findLazy<Button>(R.id.signInButton)
    private val logo1TextView by findLazy<TextView>(R.id.logo1TextView)
    private val logo2TextView by findLazy<TextView>(R.id.logo2TextView)
    private val contactUsTextView by findLazy<TextView>(R.id.contactUsTextView)

    /**
     * Implemented by the host activity; beginWebViewAuthentication is called when the sign-in
     * button is clicked.
     */
    interface Callback {
        fun beginWebViewAuthentication()
    }

    companion object {
        val TAG = "SignInFragment"
    }
}
