/*
 * Converts loosely typed property values into Int, Long, String or Boolean, with a fallback
 * supplied by the caller. Each method keeps the default when the input is null. When a conversion
 * throws, it logs the error through printStackTrace and Sticker.e and then returns the default, so
 * conversion failures do not reach callers.
 */
package com.prinevo.sociali.storage

import com.elbedor.sticker.Sticker

import kotlin.jvm.JvmStatic

import net.minidev.json.JSONObject

class JSONPropertiesTools {
    companion object {
        @JvmStatic
        fun extractJsonInt(json: Any?, key: String, defValue: Int): Int {
            var result = defValue
            // Only a JSONObject is read; the field is converted through its string form, so an
            // absent key yields "null", fails toInt and returns defValue.
            if (json != null && json is JSONObject) {
                try {
                    result = json[key].toString().toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Sticker.e("extract error", "key: $key", e)
                }

            }
            return result
        }

        @JvmStatic
        fun extractInt(value: Any?, defValue: Int): Int {
            var result = defValue
            if (value != null) {
                try {
                    // Parsing goes through toString, so "42" and the number 42 both give 42, while
                    // "4.5" or "abc" throw and keep defValue.
                    result = value.toString().toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Sticker.e("extract error", "def value: $defValue", e)
                }

            }
            return result
        }

        @JvmStatic
        fun extractLong(value: Any?, defValue: Long): Long {
            var result = defValue
            if (value != null) {
                try {
                    result = value.toString().toLong()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Sticker.e("extract error", "def value: $defValue", e)
                }

            }
            return result
        }

        @JvmStatic
        fun extractString(value: Any?, defValue: String): String {
            var result = defValue
            if (value != null) {
                try {
                    result = value.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Sticker.e("extract error", "def value: $defValue", e)
                }

            }
            return result
        }

        @JvmStatic
        fun extractBoolean(value: Any?, defValue: Boolean): Boolean {
            var result = defValue
            if (value != null) {
                try {
                    // String.toBoolean does not throw here; any text other than a case-insensitive
                    // "true" becomes false rather than defValue.
                    result = value.toString().toBoolean()
                } catch (e: Throwable) {
                    e.printStackTrace()
                    Sticker.e("extract error", "def value: $defValue", e)
                }

            }
            return result
        }
    }
}
