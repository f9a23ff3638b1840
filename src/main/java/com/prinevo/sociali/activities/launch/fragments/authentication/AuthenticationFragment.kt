/*
 * Shows the authentication screen and links its lifecycle to the presenter. onStart registers on
 * the global data bus and starts authentication, and onStop undoes both, so they stay balanced
 * across each start/stop cycle. Presenter callbacks are passed straight on to the hosting
 * activity, which must implement AuthenticationView. A sticky daily-tip event fills or hides the
 * tip text view.
 */
package com.prinevo.sociali.activities.launch.fragments.authentication

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.prinevo.sociali.DataObserver
import com.prinevo.sociali.R
import com.prinevo.sociali.activities.launch.fragments.authentication.mvp.AuthenticationPresenter
import com.prinevo.sociali.activities.launch.fragments.authentication.mvp.AuthenticationView
import com.prinevo.sociali.base.fragments.MvpBaseFragment
import com.prinevo.sociali.eventBusWrapper.EventBusWrapper
import kotlinx.android.synthetic.main.frag_authentication.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AuthenticationFragment: MvpBaseFragment(), AuthenticationView {
    /**
     * Read again on each access. It throws if the fragment is detached or the activity does not
     * implement AuthenticationView.
     */
    private val authenticationView: AuthenticationView
        get() = activity as AuthenticationView

    @InjectPresenter
    lateinit var presenter: AuthenticationPresenter

    override fun createView(): View {
        return inflate(R.layout.frag_authentication)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Links in the privacy policy text open when tapped instead of being plain text.
        find<TextView>(R.id.privatePolicyTextView).movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onStart() {
        super.onStart()
        // The subscriber is sticky, so the latest DailyTipChangingEvent already on the bus arrives
        // right after registering.
        EventBusWrapper.register(this, EventBusWrapper.Bus.GLOBAL_DATA_STORAGE)
        presenter.startAuthentication()
    }

    override fun onStop() {
        super.onStop()
        EventBusWrapper.unregister(this, EventBusWrapper.Bus.GLOBAL_DATA_STORAGE)
        presenter.stopAuthentication()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun changeDailyTip(event: DataObserver.DailyTipChangingEvent) {
        val dailyTipText = event.data.text
        // Hides the tip for empty text or the words "empty" or "none" in any case. For example,
        // "None" is lowercased to "none" and hidden. A null text fails the first isEmpty check
        // before toLowerCase runs.
        if (!TextUtils.isEmpty(dailyTipText)
                && !TextUtils.equals(dailyTipText.toLowerCase(), "empty")
                && !TextUtils.equals(dailyTipText.toLowerCase(), "none") && !TextUtils.isEmpty(dailyTipText)) {
            val dailyTipView = dailyTipTextView
            if (dailyTipText == null) {
                dailyTipView.text = ""
            } else {
                // HTML markup in the tip is turned into spans, so tags such as bold show as
                // styling.
                val spanned = Html.fromHtml(dailyTipText)
                dailyTipView.setText(spanned, TextView.BufferType.SPANNABLE)
            }
            dailyTipTextView.setVisibility(View.VISIBLE)
        } else {
            dailyTipTextView.setVisibility(View.GONE)
            // Clears the old text as well as hiding the view, so a stale tip is not kept.
            dailyTipTextView.text = null
        }
    }

    /**
     * Each AuthenticationView callback is handed unchanged to the activity through the cast above.
     */
    override fun onAuthenticated() {
        authenticationView.onAuthenticated()
    }

    override fun onAuthenticationTaskStarted() {
        authenticationView.onAuthenticationTaskStarted()
    }

    override fun onAuthenticationTaskStopped() {
        authenticationView.onAuthenticationTaskStopped()
    }

    override fun onAuthenticationError(error: AuthenticationView.Error) {
        authenticationView.onAuthenticationError(error)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
