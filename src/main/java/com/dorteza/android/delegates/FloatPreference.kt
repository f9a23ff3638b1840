/*
 * Backs a delegated Float property with one SharedPreferences entry, yielding defaultValue until
 * the key is written.
 */
package com.dorteza.android.delegates

import android.content.SharedPreferences
import kotlin.reflect.KProperty

class FloatPreference(val preferences: SharedPreferences,
                      val defaultValue: Float, val name: String? = null) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>) =
            preferences.getFloat(name ?: property.name, defaultValue)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Float) {
        // Setting stores under name or, when null, the property's name, and apply() queues the
        // disk write.
        preferences.edit().putFloat(name ?: property.name, value).apply()
    }
}
