/*
 * Presenter for the check-suspects screen: it copies the progress of a SearchDeceiversInteractor
 * and the wait state of a SearchDeceiversTimeoutInteractor into MvpCheckSuspectsView through
 * viewState. restoreState runs on first view attach and pushes a full snapshot of either the
 * running search or the idle screen. Only after that does it register both callbacks, which are
 * removed in onDestroy. step, stepsCount and found cache the interactor's counters, so each
 * callback can redraw the whole progress message. toggle stops or starts the search, and every
 * path that ends a search runs the same timeout check.
 */
package com.prinevo.sociali.activities.searchDeceivers.fragments

import android.util.Log
import com.arellomobile.mvp.InjectViewState
import com.elbedor.sticker.Sticker
import com.prinevo.neutrinosdk.server.exceptions.BackendException
import com.prinevo.sociali.activities.interactors.SearchDeceiversInteractor
import com.prinevo.sociali.activities.interactors.SearchDeceiversInteractorProvider
import com.prinevo.sociali.activities.interactors.SearchDeceiversTimeoutInteractor
import com.prinevo.sociali.activities.interactors.SearchDeceiversTimeoutInteractorProvider
import com.prinevo.sociali.mvp.RxMvpPresenter
import java.io.IOException
import java.util.EmptyStackException

@InjectViewState
class MvpCheckSuspectsPresenter : RxMvpPresenter<MvpCheckSuspectsView>() {

    companion object {
        @JvmField
        val TAG = "MvpCheckSuspectsPresenter"
    }

    private var loading: Boolean = false
    /**
     * These three counters are reset to 0 by onStop and onCompleted, so the next run starts from
     * an empty message.
     */
    private var step: Int = 0
    private var stepsCount: Int = 0
    private var found: Int = 0

    private val interactor: SearchDeceiversInteractor = SearchDeceiversInteractorProvider.getInteractor()
    private val timeoutInteractor: SearchDeceiversTimeoutInteractor = SearchDeceiversTimeoutInteractorProvider.getInteractor()

    private val searchCallback = object : SearchDeceiversInteractor.Callback {
        override fun onStart() {
            // Reads the counters back from the interactor instead of assuming zero, then shows the
            // current user.
            stepsCount = interactor.stepsCount
            step = interactor.step
            found = interactor.found

            viewState.setButtonText(true)
            viewState.setAvatarUrl(interactor.stepUserData?.avatarURL)
            viewState.setName(interactor.stepUserData?.name)

            viewState.setButtonEnabled(true)
            // A running search passes false to setTicked, and every stop path passes true.
            timeoutInteractor.setTicked(false)
        }

        override fun onStop() {
            step = 0
            stepsCount = 0
            found = 0
            viewState.setButtonText(false)
            viewState.setMessageProgress(false, 0, 0, 0)
            viewState.setAvatarUrl(null)
            viewState.setName(null)

            timeoutInteractor.setTicked(true)
            // Same ending as onCompleted and toggle: if the wait is over, show the available
            // message and enable the button. Otherwise, show the remaining millis and disable the
            // button until onAvailable fires.
            if (timeoutInteractor.isTimeoutOver()) {
                viewState.setMessageOnAvailable()
                viewState.setButtonEnabled(true)
            } else {
                viewState.setMessageTimeout(timeoutInteractor.timeToUnblockingMillis())
                viewState.setButtonEnabled(false)
            }
        }

        override fun updateStepsCount(count: Int) {
            stepsCount = count
            // Sets the ring maximum before redrawing. For example, count 20 with step 5 gives a
            // ring at 5 of 20 and a message of (false, 20, 5, found).
            viewState.setCheckSuspectsMaxRingProgress(stepsCount)
            notifyProgress()
        }

        override fun updateStep(isLoading: Boolean, iteration: Int) {
            if (isLoading) {
                loading = true
                // While loading, the message carries the loading flag with zero counters, and the
                // ring is reset to 0 of 0.
                viewState.setMessageProgress(true, 0, 0, 0)
                viewState.setCheckSuspectsMaxRingProgress(0)
                viewState.setCheckSuspectsRingProgress(0)
            } else {
                loading = false
                step = iteration
                viewState.setCheckSuspectsRingProgress(step)
                notifyProgress()
            }
        }

        override fun updateFound(count: Int) {
            found = count
            notifyProgress()
        }

        private fun notifyProgress() {
            viewState.setMessageProgress(
                    false,
                    stepsCount,
                    step,
                    found
            )
        }

        override fun updateUser(name: String?, shortLink: String?, avatarUrl: String?) {
            // A null name is replaced by shortLink, and if both are null the name is cleared.
            viewState.setName(if (name == null) shortLink else name)
            viewState.setAvatarUrl(avatarUrl)
        }

        override fun onCompleted() {
            step = 0
            stepsCount = 0
            found = 0
            timeoutInteractor.setTicked(true)
            if (timeoutInteractor.isTimeoutOver()) {
                viewState.setMessageOnAvailable()
                viewState.setButtonEnabled(true)
            } else {
                viewState.setMessageTimeout(timeoutInteractor.timeToUnblockingMillis())
                viewState.setButtonEnabled(false)
            }
            viewState.setButtonText(false)
            viewState.setAvatarUrl(null)
            viewState.setName(null)
        }

        override fun onError(thr: Throwable) {
            Sticker.e(TAG, "check suspects", thr)
            // Cases are checked from top to bottom, and any Throwable outside the three listed
            // types maps to SMT_WENT_WRONG; the counters are not reset here.
            when (thr) {
                is IOException ->
                    viewState.setCheckSuspectsError(MvpCheckSuspectsView.CHECK_SUSPECTS_ERROR_IO)
                is BackendException ->
                    viewState.setCheckSuspectsError(MvpCheckSuspectsView.CHECK_SUSPECTS_ERROR_BACKEND)
                is EmptyStackException ->
                    viewState.setCheckSuspectsError(MvpCheckSuspectsView.CHECK_SUSPECTS_ERROR_EMPTY)
                else ->
                    viewState.setCheckSuspectsError(MvpCheckSuspectsView.CHECK_SUSPECTS_ERROR_SMT_WENT_WRONG)
            }
        }
    }

    private val timeoutCallback = object : SearchDeceiversTimeoutInteractor.Callback {
        override fun onAvailable() {
            // The available message is shown only while idle, but the button is enabled either
            // way, because during a search it is the stop button.
            if (!interactor.isStarted) {
                viewState.setMessageOnAvailable()
            }
            viewState.setButtonEnabled(true)
        }

        override fun onUnavailable() {
            // Does nothing while a search runs, so that search's stop button stays enabled.
            if (!interactor.isStarted) {
                viewState.setMessageTimeout(timeoutInteractor.timeToUnblockingMillis())
                viewState.setButtonEnabled(false)
            }
        }

        override fun updateTime(millis: Long) {
            viewState.setMessageTimeout(millis)
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        Log.i(TAG, "onFirstViewAttach")
        restoreState()
    }

    override fun attachView(view: MvpCheckSuspectsView?) {
        super.attachView(view)
        Log.i(TAG, "attachView")
    }

    private fun restoreState() {
        if (interactor.isStarted) {
            step = interactor.step
            stepsCount = interactor.stepsCount
            found = interactor.found
            if (interactor.isLoading) {
                // Passes -1 for all three counters while the interactor is still loading.
                viewState.setMessageProgress(true, -1, -1, -1)
            } else {
                viewState.setMessageProgress(false, stepsCount, step, found)
            }
            viewState.setAvatarUrl(interactor.stepUserData?.avatarURL)
            viewState.setName(interactor.stepUserData?.name)
            viewState.setButtonEnabled(true)
            viewState.setButtonText(true)
            timeoutInteractor.setTicked(false)
        } else {
            viewState.setAvatarUrl(null)
            viewState.setName(null)
            viewState.setMessageProgress(false, 0, 0, 0)
            viewState.setButtonText(false)
            timeoutInteractor.setTicked(true)
            if (timeoutInteractor.isTimeoutOver()) {
                viewState.setMessageOnAvailable()
                viewState.setButtonEnabled(true)
            } else {
                viewState.setMessageTimeout(timeoutInteractor.timeToUnblockingMillis())
                viewState.setButtonEnabled(false)
            }
        }
        // Callbacks are added only after the snapshot above, so later events build on a view that
        // already matches the interactor.
        interactor.addCallback(searchCallback)
        timeoutInteractor.addCallback(timeoutCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the addCallback calls in restoreState, so the interactors no longer call back
        // into this presenter.
        interactor.removeCallback(searchCallback)
        timeoutInteractor.removeCallback(timeoutCallback)
    }

    fun toggle() {
        if (interactor.isStarted) {
            interactor.stop()
            // After a stop, applies the same timeout check as onStop. On start, the view is
            // updated only when onStart arrives.
            timeoutInteractor.setTicked(true)
            if (timeoutInteractor.isTimeoutOver()) {
                viewState.setMessageOnAvailable()
                viewState.setButtonEnabled(true)
            } else {
                viewState.setMessageTimeout(timeoutInteractor.timeToUnblockingMillis())
                viewState.setButtonEnabled(false)
            }
        } else {
            interactor.start()
            timeoutInteractor.setTicked(false)
        }
    }
}
