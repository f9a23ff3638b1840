/*
 * Runnable that purges collected subscriber references when posted to the main handler.
 */
package com.dorteza.android.common

internal object ObserverRefresher: Runnable {

    override fun run() {
        ActivityLifeCycleObserver.purgeDeadSubscribers()
    }
}
