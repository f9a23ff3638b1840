/*
 * Builds a text block of labelled "label: value" entries through a small Kotlin builder. The build
 * function creates an instance and runs the caller's lambda with that instance as receiver. It
 * then returns whatever the buffer holds. Entries are appended in the order they are called and
 * nothing separates them by itself, so the caller must insert breakLine between entries.
 */
package com.prinevo.sociali.activities.settings

import android.content.Context
import android.support.annotation.StringRes
import com.prinevo.sociali.R

class AppInfo(val context: Context) {
    companion object {

        /**
         * For example, build(ctx) { userId { "a" }; breakLine(); certificate { "b" } } gives
         * "<user id label>: a\ncertificate: b".
         */
        fun build(context: Context, init: AppInfo.() -> Unit): String {
            val info = AppInfo(context)
            info.init()
            return info.format()
        }
    }

    private val buffer = StringBuilder()

    private fun appVersionString() = getResourceString(R.string.app_version)

    private fun userIdString() = getResourceString(R.string.user_id)

    private fun backendVersionString() = getResourceString(R.string.server_version)

    private fun engineTypeString() = getResourceString(R.string.engine_type)

    private fun jsEngineVersionString() = getResourceString(R.string.js_engine_version)

    fun format(): String = buffer.toString()

    fun appVersion(init: () -> String) {
        appendEntry(appVersionString(), init)
    }

    fun userId(init: () -> String) {
        appendEntry(userIdString(), init)
    }

    fun backendVersion(init: () -> String) {
        appendEntry(backendVersionString(), init)
    }

    fun engineType(init: () -> String) {
        appendEntry(engineTypeString(), init)
    }

    fun jsEngineVersion(init: () -> String) {
        appendEntry(jsEngineVersionString(), init)
    }

    fun certificate(init: () -> String) {
        // Unlike the other entries, this label is a literal and not a string resource.
        appendEntry("certificate", init)
    }

    fun breakLine() {
        buffer.append("\n")
    }

    /**
     * The value lambda runs only here, at the moment the entry is appended.
     */
    private fun appendEntry(head: String, body: () -> String) {
        buffer.append(head).append(": ").append(body())
    }

    private fun getResourceString(@StringRes res: Int): String {
        return context.getString(res)
    }
}
