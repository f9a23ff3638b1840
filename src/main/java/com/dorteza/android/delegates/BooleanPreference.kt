/*
 * Backs a delegated Boolean property with one SharedPreferences entry, yielding defaultValue until
 * the key is written.
 */
package com.dorteza.android.delegates

import android.content.SharedPreferences
import kotlin.reflect.KProperty

class BooleanPreference(val preferences: SharedPreferences,
                        val defaultValue: Boolean, val name: String? = null) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>) =
            preferences.getBoolean(name ?: property.name, defaultValue)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        // The key is name when given, else the property's name; apply() saves in the background.
        preferences.edit().putBoolean(name ?: property.name, value).apply()
    }
}
