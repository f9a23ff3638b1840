/*
 * Counts down a cooldown that restarts whenever an UpdateFindDeceiversTimeStamp event arrives,
 * with the start time kept per identifier. Remaining time is the configured timeout minus the time
 * elapsed since that stamp. While running, a once-per-second Rx timer delivered on uiScheduler
 * pushes the remaining time to every callback and calls onAvailable once it turns negative.
 * addCallback and removeCallback start or stop the timer as the first callback arrives or the last
 * one leaves, and setTicked starts or stops it on any change of the flag. onCreate registers for
 * events, and onDestroy drops the callbacks, the timer and the registration.
 */
package com.prinevo.sociali.activities.interactors

import com.dorteza.android.delegates.SharedPreferencesDelegates
import com.prinevo.sociali.activities.interactors.events.UpdateFindDeceiversTimeStamp
import com.prinevo.sociali.eventBusWrapper.EventBusWrapper
import com.prinevo.sociali.mvp.interactors.InteractorDelegates
import com.prinevo.sociali.storage.ClientAppProperties
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.Scheduler
import rx.Subscription
import java.util.concurrent.TimeUnit

class SearchDeceiversTimeoutInteractorImpl(identifier: String,
                                           val uiScheduler: Scheduler): SearchDeceiversTimeoutInteractor {
    private var ticked: Boolean = false
    private var timerSubscription: Subscription? = null

    /**
     * With nothing stored, the default is twice the timeout seconds read as a millisecond
     * timestamp, so the elapsed time is huge and the timeout reads as over.
     */
    private var lastTime by SharedPreferencesDelegates.forLong("search_deceivers",
                                                               "identifier_" + identifier,
                                                               ClientAppProperties.detect_unfollowers_available_timeout_seconds * 2)

    private fun timeoutSeconds() =  ClientAppProperties.detect_unfollowers_available_timeout_seconds

    override fun isTimeoutOver() = timeToUnblockingMillis() <= 0

    /**
     * Example: with a 60 s timeout and a stamp taken 10 000 ms ago, 60 000 - 10 000 = 50 000 ms
     * are left.
     */
    override fun timeToUnblockingMillis() = secondsToMillis(timeoutSeconds()) - (System.currentTimeMillis() - lastTime)

    private val callbacks = InteractorDelegates<SearchDeceiversTimeoutInteractor.Callback>()

    override fun addCallback(callback: SearchDeceiversTimeoutInteractor.Callback) {
        callbacks.addCallback(callback)
        // Only the first callback restarts a ticking countdown, and only while time remains; later
        // callbacks join the running timer.
        if (callbacks.callbacksCount() == 1 && ticked && !isTimeoutOver()) {
            startTimer()
        }
    }

    override fun removeCallback(callback: SearchDeceiversTimeoutInteractor.Callback) {
        callbacks.removeCallback(callback)
        // ticked stays set, so the next first callback restarts the timer.
        if (callbacks.callbacksCount() == 0 && ticked) {
            stopTimer()
        }
    }

    override fun setTicked(flag: Boolean) {
        // Acts only on a change of the flag, so repeated calls neither restart nor stop the timer.
        if (ticked != flag) {
            ticked = flag
            if (callbacks.callbacksCount() >= 0) {
                if (ticked) {
                    startTimer()
                } else {
                    stopTimer()
                }
            }
        }
    }

    override fun onCreate() {
        EventBusWrapper.register(this)
    }

    override fun onDestroy() {
        EventBusWrapper.unregister(this)
        callbacks.removeAllCallbacks()
        timerSubscription?.unsubscribe()
        timerSubscription = null
    }

    private fun startTimer() {
        // Cancels any running timer first, so only one interval pushes updates.
        timerSubscription?.unsubscribe()
        var expired = false
        timerSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(uiScheduler)
                .doOnSubscribe {
                    callbacks.forEachCallback {
                        val timeToUnblockingMillis = timeToUnblockingMillis()
                        if (timeToUnblockingMillis < 0) {
                            updateTime(0L)
                            timerSubscription?.unsubscribe()
                            timerSubscription = null
                            expired = true
                            onAvailable()
                        } else {
                            updateTime(timeToUnblockingMillis)
                        }
                    }
                }
                .subscribe {
                    // Expiry needs a negative value; exactly zero is still reported as time left.
                    callbacks.forEachCallback {
                        val timeToUnblockingMillis = timeToUnblockingMillis()
                        if (timeToUnblockingMillis < 0) {
                            updateTime(0L)
                            // Keeps a later addCallback from restarting the timer until
                            // setTicked(true).
                            ticked = false
                            timerSubscription?.unsubscribe()
                            timerSubscription = null
                            onAvailable()
                        } else {
                            updateTime(timeToUnblockingMillis)
                        }
                    }
                }
        // Cancels the subscription just assigned when the first check already found the timeout
        // over.
        if (expired) stopTimer()
    }

    private fun stopTimer() {
        timerSubscription?.unsubscribe()
        timerSubscription = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateFindDeceiversTimeStamp) {
        // Sets the stored stamp to now, so the remaining time becomes the full timeout.
        lastTime = System.currentTimeMillis()
    }

    private fun secondsToMillis(seconds: Long) = 1000 * seconds
}
