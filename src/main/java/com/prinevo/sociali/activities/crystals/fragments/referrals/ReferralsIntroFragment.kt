/*
 * Shows the signed-in user's referral code with a copy-to-clipboard button and pull-to-refresh. A
 * swipe asks the injected presenter to update. The presenter reports back through setUpdateStatus,
 * which drives the spinner, and setDataState. When invited users exist, the hosting activity is
 * told through Callback.
 */
package com.prinevo.sociali.activities.crystals.fragments.referrals

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.prinevo.sociali.R
import com.prinevo.sociali.backendWrapper.Client
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.base.fragments.MvpBaseFragment

import kotlinx.android.synthetic.main.frag_referrals_intro.*

import utils.ClipboardUtils

class ReferralsIntroFragment : MvpBaseFragment(), MvpReferralsIntroView {

    private val referralCodeTextView: TextView by findLazy(R.id.referralCodeTextView)

    /**
     * Recomputed on each read from the session's user id, and "-1" when there is no session.
     */
    private val referralCode: String
        get() {
            val sessionData = Client.getSessionData()
            return if (sessionData != null) {
                sessionData.userId.toString()
            } else {
                "-1"
            }
        }

    /**
     * Cast on every access, so a host activity that does not implement Callback throws
     * ClassCastException.
     */
    private val callback: Callback
        get() = activity as Callback

    /**
     * Assigned by the presenter binder defined alongside this fragment.
     */
    @InjectPresenter
    lateinit var presenter: MvpReferralsIntroPresenter

    override fun createView(): View {
        return inflate(R.layout.frag_referrals_intro)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The color array is spread into varargs.
        swipeRefreshLayout.setColorSchemeColors(*Colors.SWIPE_REFRESH)

        swipeRefreshLayout.setOnRefreshListener {
            presenter.update()
        }

        // Set once when the view is created and not refreshed afterwards.
        referralCodeTextView.text = referralCode

        copyCodeButton.setOnClickListener {
            // A false result from the clipboard helper shows a generic error snackbar instead of
            // "copied".
            if (ClipboardUtils.put(clipboardLabel, referralCode, context)) {
                showSnackbar(R.string.copied)
            } else {
                showSnackbar(R.string.msg_something_went_wrong)
            }
        }
    }

    override fun setDataState(state: MvpReferralsIntroView.DataState) {
        // Any state other than the two listed throws UnsupportedOperationException, and so does
        // any status in setUpdateStatus.
        when (state) {
            MvpReferralsIntroView.DataState.HAS_INVITED_USERS -> callback.onHasInvitedUsers()
            // Nothing changes, and the intro stays on screen.
            MvpReferralsIntroView.DataState.HAS_NOT_INVITED_USERS -> {
            }
            else -> throw UnsupportedOperationException()
        }
    }

    override fun setUpdateStatus(status: MvpReferralsIntroView.UpdateStatus) {
        when (status) {
            MvpReferralsIntroView.UpdateStatus.START -> swipeRefreshLayout.isRefreshing = true
            MvpReferralsIntroView.UpdateStatus.STOP -> swipeRefreshLayout.isRefreshing = false
            else -> throw UnsupportedOperationException()
        }
    }

    interface Callback {
        fun onHasInvitedUsers()
    }

    companion object {
        private const val clipboardLabel = "referral_code"
    }
}
