/*
 * Backs a delegated Long property with one SharedPreferences entry, yielding defaultValue until
 * the key is written.
 */
package com.dorteza.android.delegates

import android.content.SharedPreferences
import kotlin.reflect.KProperty

class LongPreference(val preferences: SharedPreferences,
                     val defaultValue: Long, val name: String? = null) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>) =
            preferences.getLong(name ?: property.name, defaultValue)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
        // The key is name or the property's name, and apply() returns before the write reaches
        // disk.
        preferences.edit().putLong(name ?: property.name, value).apply()
    }
}
