/*
 * Scans a list of suspects from the backend on a background thread and streams progress to
 * registered callbacks through the UI handler. A worker thread loads the list, checks each
 * suspect's follower status at a paced interval, and reports those marked NOT_FOLLOWING back to
 * the backend. The worker writes the same step, stepsCount, found and stepUserData fields that the
 * interactor exposes. start() and stop() flip the started flag, reset those fields and replace the
 * worker. The stop flag and thread interrupt end the work at the next checkInterrupted point, and
 * complete() clears the state unless the worker was stopped.
 */
package com.prinevo.sociali.activities.interactors

import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowerStatus
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.Suspect
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.SuspectState
import com.prinevo.neutrinosdk.site.data.UserData
import com.prinevo.sociali.activities.interactors.events.UpdateFindDeceiversTimeStamp
import com.prinevo.sociali.backendWrapper.Client
import com.prinevo.sociali.eventBusWrapper.EventBusWrapper
import com.prinevo.sociali.mvp.interactors.InteractorDelegates
import com.prinevo.sociali.storage.ClientAppProperties
import java.util.EmptyStackException
import java.util.concurrent.TimeUnit

class SearchDeceiversInteractorImpl(private val uiHandler: SearchDeceiversInteractor.UiHandler)
    : SearchDeceiversInteractor {

    /**
     * These callbacks are called only from blocks posted to uiHandler, so they run on the
     * handler's thread, never on the worker thread; removeAllCallbacks in onDestroy is the
     * exception.
     */
    private val callbacks = InteractorDelegates<SearchDeceiversInteractor.Callback>()
    private var started = false
    private var loading = false

    /**
     * Holds 0 before the first check and i + 1 after the suspect at index i is checked, so it
     * equals stepsCount once the last suspect is done.
     */
    override var step = 0
        private set
    override var stepsCount = 0
        private set
    override var found = 0
        private set

    /**
     * These are read from the properties on every access, so a changed value applies from the next
     * pause or retry onward.
     */
    private val emitTimeoutMillis: Long
        get() = ClientAppProperties.detect_unfollowers_emmit_timeout_millis
    private val retryTimeoutMillis: Long
        get() = ClientAppProperties.detect_unfollowers_retry_timeout_millis
    private val retryCount: Int
        get() = ClientAppProperties.detect_unfollowers_retry_count

    override val isStarted get() = started
    override val isLoading get() = loading

    override var stepUserData: UserData? = null
        private set

    private var worker: WorkerThread? = null

    /**
     * Returns false and does nothing if already started; otherwise the old worker is flagged and
     * interrupted before the new one starts, so its late posts are dropped.
     */
    override fun start(): Boolean {
        return if (!started) {
            started = true

            resetState()
            stopWorker()

            val worker = StartedWorker()
            worker.start()
            this.worker = worker

            uiHandler.post { callbacks.forEachCallback { onStart() } }
            true
        } else {
            false
        }
    }

    /**
     * The worker is stopped before the fields are reset, so a running check cannot write them
     * again after the reset; onStop is posted after the reset.
     */
    override fun stop(): Boolean {
        return if (started) {
            started = false

            stopWorker()
            resetState()

            uiHandler.post { callbacks.forEachCallback { onStop() } }
            true
        } else {
            false
        }
    }

    override fun addCallback(callback: SearchDeceiversInteractor.Callback) {
        callbacks.addCallback(callback)
    }

    override fun removeCallback(callback: SearchDeceiversInteractor.Callback) {
        callbacks.removeCallback(callback)
    }

    /**
     * Unlike stop(), no onStop is posted, and every callback is removed at once.
     */
    override fun onDestroy() {
        stopWorker()
        resetState()
        started = false
        loading = false

        callbacks.removeAllCallbacks()
    }

    private fun resetState() {
        step = 0
        stepsCount = 0
        found = 0
        stepUserData = null

        loading = false
    }

    private fun stopWorker() {
        // The flag is set before the interrupt, so the woken worker already sees isStopped() in
        // its catch block and leaves the shared state alone.
        worker?.setStopped(true)
        worker?.interrupt()
        worker = null
    }

    private abstract inner class WorkerThread : Thread() {
        /**
         * Only read and written through the synchronized accessors, so a value set from the
         * caller's thread is seen by the worker.
         */
        private var stopRequested = false

        @Synchronized
        fun isStopped() = stopRequested

        @Synchronized
        fun setStopped(value: Boolean) {
            stopRequested = value
        }

        override fun run() {
            super.run()

            try {
                checkInterrupted()

                // The whole fetch block is repeated on failure; updateStep(true, 0) tells the UI
                // that loading has begun on each attempt.
                val suspects = retry(retryCount, retryTimeoutMillis) {
                    checkInterrupted()

                    loading = true
                    notifyCallbacks { updateStep(true, 0) }
                    val result = Client.getSuspects().pack.suspects
                    loading = false

                    if (result.isNotEmpty()) {
                        step = 0
                        stepsCount = result.size
                        notifyCallbacks { updateStep(false, 0); updateStepsCount(result.size) }
                    } else {
                        step = 0
                        stepsCount = 0
                    }

                    checkInterrupted()

                    result
                }

                checkInterrupted()

                if (suspects.isEmpty()) {
                    // An empty list is reported as an EmptyStackException, after which the
                    // timestamp event is still posted and complete() still runs.
                    notifyCallbacks { onError(EmptyStackException()) }
                } else {
                    // Paces the checks so that at least emitTimeoutMillis passes between the
                    // starts of consecutive checks. With a timeout of 1000 ms, an iteration that
                    // took 300 ms sleeps 700 ms, while one that took 950 ms gives toSleep 50, and
                    // the sleep is skipped.
                    var startTime = System.currentTimeMillis()

                    val max = suspects.size - 1
                    for (i in 0..max) {
                        if (i != 0) {
                            val spentTime = System.currentTimeMillis() - startTime
                            val toSleep = emitTimeoutMillis - spentTime
                            if (toSleep > 100) {
                                TimeUnit.MILLISECONDS.sleep(toSleep)
                            }
                            startTime = System.currentTimeMillis()
                        }

                        checkInterrupted()

                        val suspect = suspects[i]
                        val report = retry(retryCount, retryTimeoutMillis) { Client.checkSuspectState(suspect) }

                        checkInterrupted()

                        val state = report.status
                        // Copied into locals so the posted block shows this iteration's values
                        // even if the fields change before the UI runs it.
                        val userDataName = state.userData?.name
                        val userDataShortLink = state.userData?.shortLink
                        val userDataAvatar = state.userData?.avatarURL
                        stepUserData = state.userData
                        step = i + 1
                        val currentStep = step
                        notifyCallbacks {
                            updateStep(false, currentStep)
                            updateUser(userDataName, userDataShortLink, userDataAvatar)
                        }

                        // Only NOT_FOLLOWING raises found and is reported; the other listed
                        // statuses only advance step. Any other status throws and ends the run
                        // through the catch block.
                        when (state) {
                            FollowerStatus.FOLLOWING -> {
                            }
                            FollowerStatus.NOT_FOLLOWING -> {
                                found++
                                val currentFound = found
                                notifyCallbacks { updateFound(currentFound) }

                                checkInterrupted()

                                // Each report is sent on its own as a one-element list and is
                                // followed by a timestamp event.
                                retry(retryCount, retryTimeoutMillis) { Client.reportSuspect(arrayListOf(report)) }
                                EventBusWrapper.post(UpdateFindDeceiversTimeStamp())

                                checkInterrupted()
                            }
                            FollowerStatus.NO_SUCH_USER -> {
                            }
                            FollowerStatus.UNKNOWN -> {
                            }
                            else -> throw IllegalStateException("Неизвестный suspect state: $report!")
                        }

                        // After the last suspect, one more pacing wait is measured from the last
                        // check's start, so completion comes no sooner than a full emit interval
                        // later.
                        if (i == max) {
                            EventBusWrapper.post(UpdateFindDeceiversTimeStamp())

                            val spentTime = System.currentTimeMillis() - startTime
                            val toSleep = emitTimeoutMillis - spentTime
                            if (toSleep > 100) {
                                TimeUnit.MILLISECONDS.sleep(toSleep)
                            }
                        }
                    }
                }

                EventBusWrapper.post(UpdateFindDeceiversTimeStamp())

                checkInterrupted()

                complete()
            } catch (error: Throwable) {
                // A stopped worker no longer owns the interactor state.
                if (!isStopped()) resetState()
                // Each notifyCallbacks call here runs checkInterrupted, so a stopped worker throws
                // at once; that throw is swallowed, and nothing is posted.
                try {
                    notifyCallbacks {
                        updateStep(false, 0)
                        updateStepsCount(0)
                        updateFound(0)
                        updateUser(null, null, null)
                    }
                } catch (error: Throwable) {
                }

                // Stops and interrupts end silently, while any other failure is passed to onError.
                if (error !is InterruptedException) {
                    try {
                        notifyCallbacks { onError(error) }
                    } catch (stopError: InterruptedException) {
                    }
                }
            }
        }

        abstract fun complete()

        /**
         * Stopping is checked twice: on the worker before posting, which throws, and again on the
         * UI thread at delivery, which skips the callbacks if the flag was set in between.
         */
        private fun notifyCallbacks(callback: SearchDeceiversInteractor.Callback.() -> Unit) {
            checkInterrupted()

            uiHandler.post { if (!isStopped()) callbacks.forEachCallback(callback) }
        }

        private fun checkInterrupted() {
            if (isInterrupted || isStopped()) {
                throw InterruptedException()
            }
        }

        // Runs the function up to count times, sleeping intervalMillis between failed attempts
        private fun <T> retry(count: Int, intervalMillis: Long, function: () -> T): T {
            // With count 3 and interval 500, the sequence is attempt, sleep 500, attempt, sleep
            // 500, attempt, then the last error is thrown. An InterruptedException, including one
            // from the sleep, ends the retries at once.
            if (count < 1)
                throw IllegalArgumentException("count < 1!")
            else if (intervalMillis <= 0)
                throw IllegalArgumentException("intervalMillis <= 0!")

            var error: Throwable? = null
            for (i in 0..count - 1) {
                if (i != 0) {
                    TimeUnit.MILLISECONDS.sleep(intervalMillis)
                }

                try {
                    return function()
                } catch (err: Throwable) {
                    error = err

                    if (error is InterruptedException) {
                        throw error
                    }
                }
            }

            // Since count is at least 1 and every failed attempt sets error, it is never null
            // here; the fallback only satisfies the type.
            throw error ?: Error(IllegalStateException())
        }
    }

    private inner class StartedWorker : WorkerThread() {
        override fun complete() {
            // The posted onCompleted block does not check the stop flag again, so a stop after
            // this check still delivers it.
            if (started && !isStopped() && !isInterrupted) {
                uiHandler.post { callbacks.forEachCallback { onCompleted() } }
            }

            // A stopped worker no longer owns the interactor state.
            if (isStopped()) return

            started = false
            // The finished worker is let go without the stop flag, which would drop the callbacks
            // it has posted and not yet delivered (an empty suspects list's error among them).
            worker = null
            resetState()
        }
    }
}
