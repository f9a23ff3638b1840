/*
 * Switches a ViewAnimator between a progress view, a content view and an optional empty-content
 * view. init shows the progress view and subscribes to the fragment's lifecycle. onResume restarts
 * a main-thread delayed runnable and onPause cancels it. setState records the wanted state and
 * shows it at once, unless the fragment is resumed and timeout has not yet elapsed, in which case
 * timeoutRunnable shows it later. emptyContentView must be assigned before EMPTY_CONTENT is shown;
 * it is added to the animator on demand and removed when content is shown. destroy unsubscribes
 * and cancels the pending runnable.
 */
package com.prinevo.sociali.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ViewAnimator
import com.dorteza.android.common.fragmetns.ObservingFragment
import com.prinevo.sociali.base.fragments.BaseFragment

class ScreenPreloader(val viewAnimator: ViewAnimator, val progressView: View, val contentView: View, val fragment: BaseFragment, val timeout: Long) {
    private var subscriber: ObservingFragment.Subscriber? = null
    private var resumed: Boolean = false
    var emptyContentView: View? = null
    /**
     * Set true only by showContent and reset by init; showing the empty view leaves it unchanged.
     */
    var contentShowed = false
    private var handler = Handler(Looper.getMainLooper())
    /**
     * Defaults to CONTENT, so if setState is never called, the timeout shows the content view.
     */
    private var state: State = State.CONTENT
    /**
     * Reset on each resume; once true, setState shows new states immediately.
     */
    private var timeoutFired = false
    /**
     * Does nothing if the fragment was paused first. Example: timeout 500 and
     * setState(EMPTY_CONTENT) 200 ms after resume; the empty view appears at 500 ms.
     */
    private val timeoutRunnable = Runnable {
        if (resumed) {
            timeoutFired = true
            if (state == State.EMPTY_CONTENT) {
                showEmptyContent()
            } else showContent()
        }
    }

    enum class State {
        CONTENT,
        EMPTY_CONTENT
    }

    fun setState(state: State) {
        this.state = state
        // While resumed and before timeoutRunnable has fired, the new state waits for it. Otherwise
        // it is shown at once.
        if (!resumed || timeoutFired) {
            if (this.state == State.CONTENT)
                showContent()
            else
                showEmptyContent()
        }
    }

    private fun showContent() {
        if (emptyContentView != null) {
            // The empty view is removed, not just hidden, and the field cleared, so a later
            // EMPTY_CONTENT needs emptyContentView assigned again or showEmptyContent throws.
            viewAnimator.removeView(emptyContentView!!)
            emptyContentView = null
        }
        viewAnimator.displayedChild = viewAnimator.indexOfChild(contentView)
        contentShowed = true
    }

    private fun showEmptyContent() {
        if (emptyContentView == null) throw NullPointerException("emptyContentView == null!")
        val index = viewAnimator.indexOfChild(emptyContentView)
        // indexOfChild gives -1 when the view is not yet a child, so it is added on first use.
        if (index == -1) {
            viewAnimator.addView(emptyContentView)
            viewAnimator.displayedChild = viewAnimator.indexOfChild(emptyContentView)
        } else if (viewAnimator.displayedChild != index) {
            viewAnimator.displayedChild = index
        }

    }

    fun init() {
        viewAnimator.displayedChild = viewAnimator.indexOfChild(progressView)
        subscriber = object : ObservingFragment.Subscriber {

            override fun onViewCreated(fragment: ObservingFragment) {

            }

            override fun onSaveInstanceState(bundle: Bundle) {
                super.onSaveInstanceState(bundle)
            }

            override fun onViewCreated(fragment: ObservingFragment, bundle: Bundle) {
                super.onViewCreated(fragment, bundle)
            }

            override fun onDestroyView(fragment: ObservingFragment) {

            }

            override fun onResume(fragment: ObservingFragment) {
                // Cancels any queued runnable first, so each resume leaves only one timeout
                // pending.
                onPause(fragment)
                timeoutFired = false
                resumed = true
                handler.postDelayed(timeoutRunnable, timeout)
            }

            override fun onPause(fragment: ObservingFragment) {
                try {
                    handler.removeCallbacks(timeoutRunnable)
                    resumed = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onStart(fragment: ObservingFragment) {
            }

            override fun onStop(fragment: ObservingFragment) {
            }
        }
        fragment.addSubscriber(subscriber!!)
        contentShowed = false
    }

    /**
     * Leaves the displayed child as it is; only lifecycle callbacks and the pending timeout are
     * stopped.
     */
    fun destroy() {
        try {
            if (subscriber != null) fragment.removeSubscriber(subscriber!!)
            handler.removeCallbacks(timeoutRunnable)
            resumed = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
