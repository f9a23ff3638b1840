/*
 * Declares a step-based search job. Callers read its progress (started, loading, found count,
 * current step out of stepsCount, that step's user), start or stop it, and register callbacks for
 * start, stop, progress, errors, completion and user details. UiHandler posts blocks.
 */
package com.prinevo.sociali.activities.interactors

import com.prinevo.neutrinosdk.site.data.UserData

interface SearchDeceiversInteractor {
    val isStarted: Boolean
    val isLoading: Boolean
    val found: Int
    val step: Int
    val stepsCount: Int
    val stepUserData: UserData?

    fun addCallback(callback: Callback)

    fun removeCallback(callback: Callback)

    fun start(): Boolean

    fun stop(): Boolean

    fun onDestroy()

    interface Callback {
        fun onStart()
        fun onStop()
        fun updateStep(isLoading: Boolean, iteration: Int)
        fun updateStepsCount(count: Int)
        fun updateFound(count: Int)
        fun onError(thr: Throwable)
        fun onCompleted()
        fun updateUser(name: String?, shortLink: String?, avatarUrl: String?)
    }

    interface UiHandler {
        fun post(block: () -> Unit)
    }
}
