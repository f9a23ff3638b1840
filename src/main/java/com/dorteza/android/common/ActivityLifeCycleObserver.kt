/*
 * Tracks ObservingActivity lifecycle callbacks. Each onActivityX call records the state, keeps a
 * weak reference to the current activity and passes the event to weakly held subscribers. It then
 * posts a main-thread task that drops cleared subscriber references. Create always makes the
 * activity current, start and resume make it current again, and destroy clears it only if it is
 * still current. Only currentActivityRef is guarded by the lock; state and subscribers are not.
 */
package com.dorteza.android.common

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.dorteza.android.common.activities.ObservingActivity
import java.lang.ref.Reference
import java.lang.ref.WeakReference

object ActivityLifeCycleObserver {

    const val TAG = "ActivityLifeCycleObserver"
    /**
     * Bound to the main looper, so cleanup runs on the main thread whichever thread sent the
     * callback.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * WeakReference keeps identity equality, so subscribing the same object twice adds two
     * entries.
     */
    private val subscribers = HashSet<WeakReference<LifecycleSubscriber>>()
    private var currentActivityRef: Reference<ObservingActivity>? = null
    private val lock = Any()

    var isLogsEnabled = false
    /**
     * Holds the last callback from any activity. For example, the order A pause, B create, start,
     * resume, then A stop leaves STOPPED while B is current.
     */
    var state = ActivityState.NONE ;private set
    /**
     * On the main thread it reads without the lock, since setters run there too when callbacks
     * come from activities; other threads synchronize.
     */
    val currentActivity get() = if (Looper.myLooper() == Looper.getMainLooper()) currentActivityRef?.get()
        else synchronized(lock) { currentActivityRef?.get() }

    /**
     * The block is skipped when no current activity is alive.
     */
    inline fun useActivity(block: (ObservingActivity)-> Unit) { currentActivity?.let(block) }

    fun onActivityCreate(activity: ObservingActivity) {
        if (isLogsEnabled) Log.d(TAG, "onActivityCreate: $activity")
        state = ActivityState.CREATED
        setCurrentActivity(activity)
        notifyCreated(activity)
    }

    fun onActivityStart(activity: ObservingActivity) {
        if (isLogsEnabled) Log.d(TAG, "onActivityStart: $activity")
        state = ActivityState.STARTED
        // Start and resume re-set the reference, so an activity returned to from a destroyed one
        // becomes current again.
        ensureCurrentActivity(activity)
        notifyStarted(activity)
    }

    fun onActivityResume(activity: ObservingActivity) {
        if (isLogsEnabled) Log.d(TAG, "onActivityResume: $activity")
        state = ActivityState.RESUMED
        ensureCurrentActivity(activity)
        notifyResumed(activity)
    }

    fun onActivityPause(activity: ObservingActivity) {
        if (isLogsEnabled) Log.d(TAG, "onActivityPause: $activity")
        state = ActivityState.PAUSED
        // Pause and stop leave the current activity unchanged.
        notifyPaused(activity)
    }

    fun onActivityStop(activity: ObservingActivity) {
        if (isLogsEnabled) Log.d(TAG, "onActivityStop: $activity")
        state = ActivityState.STOPPED
        notifyStopped(activity)
    }

    fun onActivityDestroy(activity: ObservingActivity) {
        if (isLogsEnabled) Log.d(TAG, "onActivityDestroy: $activity")
        state = ActivityState.DESTROYED
        // Subscribers are notified before release, so during onDestroy currentActivity can still
        // return the dying activity.
        notifyDestroyed(activity)
        releaseCurrentActivity(activity)
    }

    @Suppress("UNUSED_PARAMETER")
    fun onActivitySavedInstanceState(activity: ObservingActivity, outState: Bundle?) = Unit

    @Suppress("UNUSED_PARAMETER")
    fun onActivityRestoredInstanceState(activity: ObservingActivity, savedInstanceState: Bundle?) = Unit

    @Suppress("UNUSED_PARAMETER")
    fun onActivityBackPressed(activity: ObservingActivity) = Unit

    private fun ensureCurrentActivity(activity: ObservingActivity) {
        if (!isCurrentActivity(activity)) setCurrentActivity(activity)
    }

    private fun releaseCurrentActivity(activity: ObservingActivity) {
        if (isCurrentActivity(activity)) clearCurrentActivity()
    }

    /**
     * Compares by identity and is false when the reference is null or already collected.
     */
    private fun isCurrentActivity(activity: ObservingActivity) = currentActivityRef?.get()?.takeIf { it === activity } != null

    private fun setCurrentActivity(activity: ObservingActivity) = synchronized(lock) {
        currentActivityRef?.clear()
        currentActivityRef = WeakReference(activity)
    }

    private fun clearCurrentActivity() = synchronized(lock) {
        currentActivityRef?.clear()
        currentActivityRef = null
    }

    private fun notifyCreated(activity: ObservingActivity) {
        // Iterates over a copy, so a subscriber may subscribe or unsubscribe inside its callback;
        // collected subscribers are skipped.
        subscribers.toList().forEach { it.get()?.onCreate(activity) }
        postSubscriberCleanup()
    }

    private fun notifyStarted(activity: ObservingActivity) {
        subscribers.toList().forEach { it.get()?.onStart(activity) }
        postSubscriberCleanup()
    }

    private fun notifyResumed(activity: ObservingActivity) {
        subscribers.toList().forEach { it.get()?.onResume(activity) }
        postSubscriberCleanup()
    }

    private fun notifyPaused(activity: ObservingActivity) {
        subscribers.toList().forEach { it.get()?.onPause(activity) }
        postSubscriberCleanup()
    }

    private fun notifyStopped(activity: ObservingActivity) {
        subscribers.toList().forEach { it.get()?.onStop(activity) }
        postSubscriberCleanup()
    }

    private fun notifyDestroyed(activity: ObservingActivity) {
        subscribers.toList().forEach { it.get()?.onDestroy(activity) }
        postSubscriberCleanup()
    }

    /**
     * Posts the same Runnable every time; extra queued runs just rebuild the set again.
     */
    private fun postSubscriberCleanup() { mainHandler.post(ObserverRefresher) }

    /**
     * Rebuilds the set with only the references whose subscriber is still reachable.
     */
    internal fun purgeDeadSubscribers() {
        subscribers
            .filter { it.get() != null }
            .let { subscribers.clear() ; subscribers.addAll(it) }
    }

    fun subscribe(subscriber: LifecycleSubscriber) { subscribers.add(WeakReference(subscriber)) }

    fun unsubscribe(subscriber: LifecycleSubscriber) {
        // Removes only the first matching entry, so duplicates from repeated subscribe stay.
        subscribers.find { it.get() === subscriber }?.let { subscribers.remove(it) }
    }

    /**
     * Every method defaults to a no-op, so implementers override only the events they need.
     */
    interface LifecycleSubscriber {
        fun onCreate(activity: ObservingActivity) = Unit
        fun onStart(activity: ObservingActivity) = Unit
        fun onResume(activity: ObservingActivity) = Unit
        fun onPause(activity: ObservingActivity) = Unit
        fun onStop(activity: ObservingActivity) = Unit
        fun onDestroy(activity: ObservingActivity) = Unit
    }

    enum class ActivityState {
        /**
         * Initial value, until the first callback arrives.
         */
        NONE,
        CREATED,
        STARTED,
        RESUMED,
        PAUSED,
        STOPPED,
        DESTROYED
    }
}
