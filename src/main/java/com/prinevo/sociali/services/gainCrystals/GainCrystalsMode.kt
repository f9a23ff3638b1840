/*
 * Lists the two gaining modes and parses them back from stored names.
 */
package com.prinevo.sociali.services.gainCrystals

enum class GainCrystalsMode {
    THREAD,
    ALARM;

    companion object {
        /**
         * Matches names exactly and case-sensitively; null or any unknown text yields null instead
         * of throwing as valueOf would.
         */
        fun parse(name: String?): GainCrystalsMode? {
            return when (name) {
                null -> null
                THREAD.name -> THREAD
                ALARM.name -> ALARM
                else -> null
            }
        }
    }
}
