/*
 * Persists the running crystal total in a private SharedPreferences file. It posts a ChangingEvent
 * with the new total on the GAIN_CRYSTALS bus after each write made through the setter, addValue
 * or resetValue. Writes use apply, so later reads see them in memory before they reach disk.
 */
package com.prinevo.sociali.services.gainCrystals

import android.content.Context
import android.content.SharedPreferences

import com.prinevo.sociali.application.App
import com.prinevo.sociali.eventBusWrapper.EventBusWrapper

object GainedCrystalsCounter {

    private const val VALUE_KEY = "gained_crystals"
    private val preferences: SharedPreferences by lazy {
        App.get().getSharedPreferences("gained_crystals_preferences", Context.MODE_PRIVATE)
    }

    /**
     * Each access creates a new Editor.
     */
    private val editor inline get() = preferences.edit()

    /**
     * A missing key reads as 0.
     */
    var value: Int
    get() = preferences.getInt(VALUE_KEY, 0)
    set(value) {
        editor.putInt(VALUE_KEY, value).apply()
        EventBusWrapper.post(ChangingEvent(value), EventBusWrapper.Bus.GAIN_CRYSTALS)
    }

    fun addValue(value: Int): Int {
        // Example: stored 5, addValue(3) stores 8, posts 8 and returns 8. A negative argument
        // lowers the total.
        val newValue = preferences.getInt(VALUE_KEY, 0) + value
        editor.putInt(VALUE_KEY, newValue).apply()
        EventBusWrapper.post(ChangingEvent(newValue), EventBusWrapper.Bus.GAIN_CRYSTALS)
        return newValue
    }

    fun resetValue() { GainedCrystalsCounter.value = 0 }

    data class ChangingEvent(val newValue: Int)

}
