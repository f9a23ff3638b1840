/*
 * Runs an action only while a per-key counter kept in private shared preferences is below a given
 * target. Each byCount call builds a fresh core that reads the counter. The action is handed that
 * core and decides whether to increase, set or clear the counter, so the counter changes only when
 * the action asks.
 */
package utils

import android.content.Context
import android.content.SharedPreferences

class OptionalExecutor private constructor(val context: Context) {
    companion object {

        @JvmStatic
        fun with(context: Context): OptionalExecutor {
            return OptionalExecutor(context)
        }
    }

    fun byCount(key: String, count: Int, action: Core.() -> Unit) {
        CoreImpl(context, key, count).runIfBelowTarget(action)
    }

    fun byCount(key: String, count: Int, action: Action) {
        CoreImpl(context, key, count).runIfBelowTarget(action::run)
    }

    interface Core {
        fun apply()
        fun apply(count: Int)
        fun reset()
    }

    interface Action {
        fun run(core: Core)
    }

    private class CoreImpl(private val context: Context,
                           key: String,
                           private val count: Int) : Core {

        private var applied = false

        companion object {
            private const val PREFS_NAME = "optional_executor"

        }

        private val counterKey = "${key}_counter"

        private fun getPrefs(): SharedPreferences {
            return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        }

        private fun readCount(key: String) = getPrefs().getInt(key, 0)

        private fun writeCount(key: String, value: Int) =
                getPrefs().edit().putInt(key, value).apply()

        override fun apply() {
            // The flag allows one increment per core, so repeated apply calls within one action
            // count once; apply(count) also sets it, blocking a later increment.
            if (!applied) {
                applied = true
                writeCount(counterKey, readCount(counterKey) + 1)
            }
        }

        override fun apply(count: Int) {
            applied = true
            writeCount(counterKey, count)
        }

        override fun reset() = writeCount(counterKey, 0)

        fun runIfBelowTarget(action: Core.() -> Unit) {
            // With a target of 3 the action runs while the stored count is 0, 1 or 2; a missing
            // key reads as 0.
            if (count > readCount(counterKey)) {
                action(this)
            }
        }
    }
}
