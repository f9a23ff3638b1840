/*
 * Runs a three-screen flow for naming an inviter inside one view animator: a question screen, an
 * entry screen and a result screen. Each screen is wrapped in a hosted view that is built on first
 * access and registered in onViewCreated. Their callbacks either switch the displayed screen or
 * hand control to the hosting activity's Callback. The MvpInviterView methods toggle progress on
 * the entry screen, fill and show the result screen, or map each error to an inline message, a
 * snackbar, or a toast followed by exit.
 */
package com.prinevo.sociali.activities.launch.fragments.inviter

import android.os.Bundle
import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.prinevo.sociali.R
import com.prinevo.sociali.base.fragments.MvpBaseFragment
import com.prinevo.sociali.utils.ToastHelper
import kotlinx.android.synthetic.main.frag_setup_referral.*
import utils.UIThread

class InviterFragment : MvpBaseFragment(), MvpInviterView {

    private val answerHostedLazy = lazy {
        InviterAnswerHostedView(
                answerLayout,
                object : InviterAnswerHostedView.Callback {
                    // Yes moves the user to the entry screen, while no ends the flow through the
                    // activity.
                    override fun onHasInviter() {
                        presentMainLayout()
                    }

                    override fun onHasNotInviter() {
                        callback.onInviterSkipped()
                    }
                }
        )
    }
    private val resultHostedLazy = lazy {
        InviterResultHostedView(
                resultLayout,
                object : InviterResultHostedView.Callback {
                    override fun onNext() {
                        callback.onInviterSpecified()
                    }
                }
        )
    }
    private val mainHostedLazy = lazy {
        InviterMainHostedView(
                mainLayout,
                object : InviterMainHostedView.Callback {
                    // The entered id goes straight to the presenter.
                    override fun specifyInviter(id: Long) = presenter.specifyInviter(id)
                    override fun onInviterSkipped() = callback.onInviterSkipped()
                }
        )
    }


    // The hosting activity must implement Callback
    private val callback: Callback
        get() = activity as Callback

    /**
     * Returns control to the activity after Next on the result screen, when the user declines, or
     * after a blocking error toast.
     */
    interface Callback {
        fun onInviterSpecified()
        fun onInviterSkipped()
        fun onCanNotSpecify()
    }

    override fun createView() = inflate(R.layout.frag_setup_referral)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addHostedView(answerHostedView)
        addHostedView(resultHostedView)
        addHostedView(mainHostedView)
        // The 200 ms delay postpones the first screen, and the view check skips it if the view was
        // destroyed meanwhile, since presentAnswerLayout reads viewAnimator.
        UIThread.postDelayed(200) {
            if (this@InviterFragment.view != null) presentAnswerLayout()
        }
    }

    private fun presentAnswerLayout() {
        // Switching only when another child is displayed means onShow runs once per actual change,
        // and a repeated call does nothing.
        if (viewAnimator.getChildAt(viewAnimator.displayedChild) != answerLayout) {
            viewAnimator.displayedChild = viewAnimator.indexOfChild(answerLayout)
            answerHostedView.onShow()
        }
    }

    private fun presentMainLayout() {
        if (viewAnimator.getChildAt(viewAnimator.displayedChild) != mainLayout) {
            viewAnimator.displayedChild = viewAnimator.indexOfChild(mainLayout)
            mainHostedView.onShow()
        }
    }

    override fun onInviterSpecified(result: MvpInviterView.Result) {
        // Values are written before the switch, so the result screen is updated even when it is
        // already displayed.
        resultHostedView.update(result.crystals, result.energy)
        if (viewAnimator.getChildAt(viewAnimator.displayedChild) != resultLayout) {
            viewAnimator.displayedChild = viewAnimator.indexOfChild(resultLayout)
            resultHostedView.onShow()
        }
    }

    override fun setStep(step: MvpInviterView.Step) {
        when (step) {
            MvpInviterView.Step.START -> mainHostedView.startProgress()
            MvpInviterView.Step.STOP -> mainHostedView.stopProgress()
        }
    }

    override fun setError(error: MvpInviterView.Error) {
        when (error) {
            MvpInviterView.Error.NO_SUCH_USER -> mainHostedView.setErrorMessageError(getString(R.string.msg_specify_inviter_no_such_user))
            MvpInviterView.Error.CAN_NOT_SPECIFY -> showSnackbar(R.string.msg_specify_inviter_can_not_specify)
            // Only this error and YOU_ARE_AND_OLD_USER end the flow; the other cases leave the
            // user on the current screen.
            MvpInviterView.Error.ALREADY_HAS_INVITER -> {
                ToastHelper.showLong(R.string.sc_ref_inviter_msg_already_has_inviter)
                callback.onCanNotSpecify()
            }
            MvpInviterView.Error.YOU_ARE_AND_OLD_USER -> {
                ToastHelper.showLong(R.string.sc_ref_inviter_msg_old_user)
                callback.onCanNotSpecify()
            }
            MvpInviterView.Error.SMT_WENT_WRONG -> showSnackbar(R.string.msg_specify_inviter_smt_went_wrong)
            else -> showSnackbar(R.string.msg_specify_inviter_smt_went_wrong)
        }
    }

    /**
     * Reading these getters triggers the lazy, so the first access creates that hosted view.
     */
    private val answerHostedView
        get() = answerHostedLazy.value
    private val resultHostedView
        get() = resultHostedLazy.value
    private val mainHostedView
        get() = mainHostedLazy.value

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Injected through the Moxy annotation and used by the entry screen's callback.
     */
    @InjectPresenter
    lateinit var presenter: MvpInviterPresenter
}
