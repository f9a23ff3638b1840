/*
 * Supplies two lazily created RxJava schedulers and stores the next crystal-gain time as a Long in
 * a private preferences file.
 */
package com.prinevo.sociali.services.gainCrystals

import android.content.Context
import android.content.SharedPreferences
import com.prinevo.sociali.application.App
import rx.Scheduler
import rx.schedulers.Schedulers

object GainCrystalsParameters {
    private const val nextGainTimeKey: String = "gaining_crystals_next_time"
    /**
     * Each scheduler is built on first access and then reused, so every caller gets the same
     * Scheduler instance.
     */
    private val schedulerLazy = lazy { Schedulers.newThread() }
    private val ensureFollowSchedulerLazy = lazy { Schedulers.newThread() }

    val scheduler: Scheduler get() = schedulerLazy.value
    val ensureFollowScheduler: Scheduler get() = ensureFollowSchedulerLazy.value

    fun getPreferences(): SharedPreferences =
            App.get().getSharedPreferences("gaining_crystals", Context.MODE_PRIVATE)

    fun saveNextGainCrystalTime(time: Long) {
        // apply() writes asynchronously, so this returns before the value reaches disk.
        getPreferences().edit().putLong(nextGainTimeKey, time).apply()
    }

    fun restoreNextGainCrystalTime(): Long {
        // If no time was ever saved, the current time is returned instead.
        return getPreferences().getLong(nextGainTimeKey, System.currentTimeMillis())
    }
}
