/*
 * Thread-mode scheduler built on Rx timers. Starting stores now as the next gain time and runs a
 * receiver at once with oneShot true. Each restart arms a timer that, after delaySeconds, stores
 * the next gain time and runs a receiver with oneShot false. Stopping unsubscribes the pending
 * timer.
 */
package com.prinevo.sociali.services.gainCrystals

import com.prinevo.sociali.application.App

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription

class GainCrystalsThreadTaskManager : GainCrystalsTaskManager(GainCrystalsReceiver::class.java) {

    private var subscription: Subscription? = null

    override fun startGaining(): Boolean {
        if(super.startGaining()) {
            GainCrystalsParameters.saveNextGainCrystalTime(currentTimeMillis)
            runReceiver(true)
            return true
        }
        return false
    }

    override fun stopGaining(): Boolean {
        if(super.stopGaining()) {
            subscription?.unsubscribe()
            subscription = null
            return true
        }
        return false
    }

    override fun restartGaining(): Boolean {
        if(super.restartGaining()) {
            // delaySeconds is read again when the timer fires, so the saved time uses the value
            // current then. For example, 120 seconds stores now plus 120000 ms.
            subscription = Observable.timer(delaySeconds.toLong(), TimeUnit.SECONDS)
                    .subscribe {
                        GainCrystalsParameters.saveNextGainCrystalTime(TimeUnit.SECONDS.toMillis(delaySeconds.toLong()) + currentTimeMillis)
                        runReceiver(false)
                    }
            return true
        }
        return false
    }

    private fun runReceiver(oneShot: Boolean) {
        createReceiver().run(App.get(), oneShot)
    }



}
