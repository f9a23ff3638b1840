/*
 * Runs one crystal-earning attempt on the calling thread. It first blocks until the stored
 * next-gain time, then calls Client.earnPoint in a loop: it retries on GOT_NOTHING and
 * IO_EXCEPTION, and sleeps for the server's remaining time on TO_EARLY. The loop ends on
 * GOT_POINT, on a backend, parse or like error, or at the retry limit. It also ends as soon as
 * GainCrystalsData reports that gaining is off or that another task has replaced this one.
 * Progress goes out through Callback and the outcome comes back as a ResultPack. retryCounter is
 * per-instance state reset by every gain call, so concurrent gain calls on one instance would
 * share it.
 */
package com.prinevo.sociali.services.gainCrystals

import android.util.Log

import com.elbedor.sticker.Sticker.ld
import com.elbedor.sticker.Sticker.le
import com.elbedor.sticker.Sticker.li
import com.elbedor.sticker.Sticker.lwtf
import com.prinevo.neutrinosdk.clients.result.EarnPointResult
import com.prinevo.neutrinosdk.server.workers.earnings.data.AfterConfirmTask
import com.prinevo.sociali.backendWrapper.Client
import com.prinevo.sociali.utils.FlagsPreferences

import java.util.concurrent.TimeUnit

class GainCrystalsTask {

    companion object {
        /**
         * The counter is checked after each call and only then incremented, so one gain makes at
         * most 11 earnPoint calls, with counter values 0 through 10.
         */
        const val MAX_RETRY_COUNTER = 10
        const val TAG = "GainCrystalsTask_gain_crystals_service"
    }

    private var retryCounter = 0;

    /**
     * isSuccess means only that the last result is non-null, not that a point was earned. For
     * example, eleven GOT_NOTHING answers give isSuccess true with result GOT_NOTHING. A null
     * result, as returned by the stop and replaced-task checks, gives false with no throwable.
     * Thrown errors, including an interrupted TO_EARLY sleep, are returned in throwable.
     */
    fun gain(withSlash: Boolean, callback: Callback): ResultPack {
        // The wait comes before the started check, so a stop during this wait is noticed only when
        // the loop begins.
        sleepUntilNextGain()
        retryCounter = 0
        try {
            val result = iteratedEarnPoint(withSlash, callback)
            return if (result == null) ResultPack(false, null, null) else ResultPack(true, result, null)
        } catch (t: Throwable) {
            return ResultPack(false, null, t)
        }
    }

    private fun iteratedEarnPoint(withSlash: Boolean, gainCallback: Callback): EarnPointResult? {
        var out: EarnPointResult? = null;
        var need = true
        while (need) {

            // Both checks run at the top of every iteration, including right after a TO_EARLY
            // sleep, so a stop or replacement takes effect only between earnPoint calls.
            if(!GainCrystalsData.isGainingStarted) {
                lwtf("gaining not started!")
                return null
            }
            if(this != GainCrystalsData.currentGainingTask) {
                lwtf("that task is killed!")
                return null
            }

            gainCallback.onRetryIteration(retryCounter)
            // The preference is read on every iteration, so a change applies from the next retry.
            out = Client.earnPoint(withSlash, FlagsPreferences.get(FlagsPreferences.IS_FOLLOW_TOP_USERS_AUTOMATICALLY))
            log("earn crystals result: $out")
            when (out) {
                EarnPointResult.GOT_NOTHING -> {
                    li(out.name)
                }
                // After sleeping, the loop continues, and the sleep also uses up one retry.
                EarnPointResult.TO_EARLY -> {
                    li(out.toString())
                    sleepWithCallback(out.getTimeRemainsMs().toLong(), gainCallback)
                }
                EarnPointResult.GOT_POINT -> {
                    li(out.name)
                    ld(out.toString())
                    gainCallback.apply(out.getAfterConfirmTask())
                    need = false
                }
                // Retries immediately, with no delay between calls.
                EarnPointResult.IO_EXCEPTION -> {
                    le(out.toString())
                }
                EarnPointResult.BACKEND_EXCEPTION -> {
                    le(out.toString())
                    need = false
                }
                EarnPointResult.PARSE_EXCEPTION -> {
                    le(out.toString())
                    need = false
                }
                EarnPointResult.ADD_LIKE_EXCEPTION -> {
                    le(out.toString())
                    need = false
                }
            }
            if (retryCounter >= MAX_RETRY_COUNTER) {
                break
            }
            retryCounter++
        }
        return out
    }

    private fun sleepUntilNextGain() {
        val nextTime = GainCrystalsParameters.restoreNextGainCrystalTime()
        val currTime = System.currentTimeMillis()
        log("next time: $nextTime, currTime: $currTime")
        // A stored time already past means no wait, and an equal time gives 0, which the check
        // below skips. Example: next 10000, now 7000, so it sleeps 3000 ms. An interruption here
        // is swallowed and gain proceeds.
        if (nextTime < currTime) return
        val sleepTime = nextTime - currTime
        try {
            log("sleepTime: $sleepTime")
            if (sleepTime > 0) {
                TimeUnit.MILLISECONDS.sleep(sleepTime)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both callbacks receive the requested milliseconds even when they are zero or negative and no
     * sleep happens. If the sleep is interrupted, onFinishSleeping is skipped.
     */
    private fun sleepWithCallback(milliseconds: Long, gainCallback: Callback) {
        gainCallback.onStartSleeping(milliseconds)
        if (milliseconds > 0) {
            TimeUnit.MILLISECONDS.sleep(milliseconds)
        }
        gainCallback.onFinishSleeping(milliseconds)
    }

    private fun log(message: String) {
        Log.i(TAG, message);
    }

    interface Callback {
        fun onStartSleeping(millis: Long)
        fun onFinishSleeping(millis: Long)
        fun onRetryIteration(iteration: Int)
        fun apply(pack: AfterConfirmTask)
        fun onError(thr: Throwable)
    }

    data class ResultPack(val isSuccess: Boolean, val result: EarnPointResult?, val throwable: Throwable?)

}
