/*
 * Describes one gaining event, optionally with a sleep duration. On send, the event is appended to
 * a shared history capped at MAX_HISTORY_SIZE and then posted on the GAIN_CRYSTALS bus. Instances
 * are made only through the build overloads.
 */
package com.prinevo.sociali.services.gainCrystals

import com.prinevo.sociali.eventBusWrapper.EventBusWrapper
import java.util.LinkedList

class GainCrystalsCallbackEvent private constructor(
    val type: Type,
    var sleepTimeMillis: Long = 0L
) {

    enum class Type {
        GAINING_STARTED,
        GAINING_STOPPED,
        GAINING_RESTARTED,

        GOTTEN_CRYSTAL,
        GOT_NOTHING,

        BEGIN_GAINING_TRANSACTION,
        FINISH_GAINING_TRANSACTION,

        ERROR_RESTARTED,
        RESTART_ERROR,

        ON_TASK_START_SLEEPING,
        ON_TASK_FINISH_SLEEPING
    }

    companion object {
        const val MAX_HISTORY_SIZE = 100

        private val historyLazy = lazy { LinkedList<GainCrystalsCallbackEvent>() }

        /**
         * The synchronized getter locks the Companion, the same monitor that recordEvent holds
         * while adding and trimming.
         */
        @get:Synchronized
        val history: LinkedList<GainCrystalsCallbackEvent> by historyLazy

        fun build(type: Type): GainCrystalsCallbackEvent {
            return GainCrystalsCallbackEvent(type)
        }

        fun build(type: Type, sleepTimeMillie: Long): GainCrystalsCallbackEvent {
            return GainCrystalsCallbackEvent(type, sleepTimeMillie)
        }

        // Keeps only the latest MAX_HISTORY_SIZE sent events
        private fun GainCrystalsCallbackEvent.recordEvent(): GainCrystalsCallbackEvent {
            synchronized(this@Companion) {
                history.add(this)
                // With 100 events stored, the 101st add makes the size 101, so the oldest entry at
                // index 0 is dropped and 100 remain.
                if (history.size > MAX_HISTORY_SIZE) {
                    history.removeAt(0)
                }
            }
            return this
        }
    }

    fun send() {
        // Recorded before posting, so the event is already in history when subscribers receive it.
        recordEvent()
        EventBusWrapper.post(this, EventBusWrapper.Bus.GAIN_CRYSTALS)
    }

    override fun toString(): String {
        return "GainCrystalsCallbackEvent(type=$type, sleepTimeMillis=$sleepTimeMillis)"
    }
}
