/*
 * Backs a delegated Int property with one SharedPreferences entry, yielding defaultValue until the
 * key is written.
 */
package com.dorteza.android.delegates

import android.content.SharedPreferences
import kotlin.reflect.KProperty

class IntPreference(val preferences: SharedPreferences,
                    val defaultValue: Int, val name: String? = null) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>) =
            preferences.getInt(name ?: property.name, defaultValue)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        // The key falls back to the property's name when name is null; apply() persists
        // asynchronously.
        preferences.edit().putInt(name ?: property.name, value).apply()
    }
}
