package com.dorteza.android.delegates

import android.content.Context
import android.content.SharedPreferences
import com.dorteza.android.ContextProvider

/**
 *Generate delegate for shared preference.
 */
object SharedPreferencesDelegates {

    /**
     * File used when a factory method is called without preferencesName.
     */
    const val PREFERENCES_NAME = "preferences"
    @JvmField val BOOLEAN_DEFAULT_VALUE = false
    @JvmField val INT_DEFAULT_VALUE = 0
    @JvmField val LONG_DEFAULT_VALUE = 0L
    @JvmField val FLOAT_DEFAULT_VALUE = 0f
    @JvmField val STRING_DEFAULT_VALUE: String? = null

    /**
     * Keeps one instance per file name, so every delegate for that name shares it instead of
     * opening the file again.
     */
    private val preferencesCache = HashMap<String, SharedPreferences>()

    /**
     * @param preferencesName [android.content.SharedPreferences] name
     * @param valueName value name
     * @param defaultValue default value
     *
     * @return value which will work as delegate for the named preference value.
     */
    fun forInt(preferencesName: String = PREFERENCES_NAME,
               valueName: String? = null,
               defaultValue: Int = INT_DEFAULT_VALUE) =
            IntPreference(preferencesByName(preferencesName), defaultValue, valueName)

    /**
     * @param preferencesName [android.content.SharedPreferences] name
     * @param valueName value name
     * @param defaultValue default value
     *
     * @return value which will work as delegate for the named preference value.
     */
    fun forLong(preferencesName: String = PREFERENCES_NAME,
                valueName: String? = null,
                defaultValue: Long = LONG_DEFAULT_VALUE) =
            LongPreference(preferencesByName(preferencesName), defaultValue, valueName)

    /**
     * @param preferencesName [android.content.SharedPreferences] name
     * @param valueName value name
     * @param defaultValue default value
     *
     * @return value which will work as delegate for the named preference value.
     */
    fun forFloat(preferencesName: String = PREFERENCES_NAME,
                 valueName: String? = null,
                 defaultValue: Float = FLOAT_DEFAULT_VALUE) =
            FloatPreference(preferencesByName(preferencesName), defaultValue, valueName)

    /**
     * @param preferencesName [android.content.SharedPreferences] name
     * @param valueName value name
     * @param defaultValue default value
     *
     * @return value which will work as delegate for the named preference value.
     */
    fun forString(preferencesName: String = PREFERENCES_NAME,
                  valueName: String? = null,
                  defaultValue: String? = STRING_DEFAULT_VALUE) =
            StringPreference(preferencesByName(preferencesName), defaultValue, valueName)

    /**
     * @param preferencesName [android.content.SharedPreferences] name
     * @param valueName value name
     * @param defaultValue default value
     *
     * @return value which will work as delegate for the named preference value.
     */
    fun forBoolean(preferencesName: String = PREFERENCES_NAME,
                   valueName: String? = null,
                   defaultValue: Boolean = BOOLEAN_DEFAULT_VALUE) =
            BooleanPreference(preferencesByName(preferencesName), defaultValue, valueName)

    /**
     * Returns the cached instance for preferencesName, or opens it in private mode. The context is
     * read only on the first call for each name.
     */
    fun preferencesByName(preferencesName: String): SharedPreferences {
        val preferences = preferencesCache[preferencesName]
        // also stores the newly opened instance before returning it, so the next call for this
        // name takes the cached path.
        return preferences ?: ContextProvider.context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
                .also { preferencesCache[preferencesName] = it }
    }
}
