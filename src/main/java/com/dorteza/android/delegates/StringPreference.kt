/*
 * Backs a delegated String property with one SharedPreferences entry, yielding defaultValue until
 * the key is written.
 */
package com.dorteza.android.delegates

import android.content.SharedPreferences
import kotlin.reflect.KProperty

class StringPreference(val preferences: SharedPreferences,
                       val defaultValue: String?, val name: String? = null) {

    /**
     * If the stored value and defaultValue are both null, reads return "", so the property is
     * never null.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): String =
            preferences.getString(name ?: property.name, defaultValue) ?: ""

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        preferences.edit().putString(name ?: property.name, value).apply()
    }
}
