/*
 * Wraps one raw text and answers questions about it lazily: the text is parsed once with
 * json-smart on first need, and each type check or cast is worked out once per instance and then
 * reused. Keyed accessors turn a member of the parsed object back into text with toString and wrap
 * it in a new mapper, so nested objects are serialized and parsed again at each level.
 */
package com.dorteza.json

import net.minidev.json.JSONArray
import net.minidev.json.JSONObject
import net.minidev.json.JSONValue

class JsonMapper(val string: String) {
    private val parsedLazy = lazy { JSONValue.parse(string) }
    private val validLazy = lazy { JSONValue.isValidJson(string) }
    private val arrayLazy = lazy { parsed is JSONArray }
    private val jsonCheckLazy = lazy { parsed is JSONObject }
    /**
     * Throws if the parsed value is not an object, and because a failed lazy initializer runs
     * again on the next access, every later read of json throws as well.
     */
    private val jsonLazy = lazy { parsed as JSONObject }
    private val jsonArrayLazy = lazy { parsed as JSONArray }
    /**
     * Each of these checks prints the stack trace of a failed conversion and does not rethrow it,
     * so a false answer still writes to the error stream.
     */
    private val intLazy = lazy {
        try {
            string.toInt()
            return@lazy true
        } catch (e: Throwable) {
            e.printStackTrace()
            return@lazy false
        }
    }
    private val doubleLazy = lazy {
        try {
            string.toDouble()
            return@lazy true
        } catch (e: Throwable) {
            e.printStackTrace()
            return@lazy false
        }
    }
    private val floatLazy = lazy {
        try {
            string.toFloat()
            return@lazy true
        } catch (e: Throwable) {
            e.printStackTrace()
            return@lazy false
        }
    }
    private val byteLazy = lazy {
        try {
            string.toByte()
            return@lazy true
        } catch (e: Throwable) {
            e.printStackTrace()
            return@lazy false
        }
    }
    private val boolLazy = lazy {
        try {
            // Only the exact lowercase words pass here, but asBool and bool accept "true" in any
            // casing and return false for any other text, e.g. "TRUE" is not isBool, yet asBool
            // gives true.
            if (string != "true" && string != "false") throw IllegalArgumentException(string)
            return@lazy true
        } catch (e: Throwable) {
            e.printStackTrace()
            return@lazy false
        }
    }

    fun asDouble(): Double = java.lang.Double.parseDouble(string)

    fun asFloat(): Float = java.lang.Float.parseFloat(string)

    fun asInt(): Int = java.lang.Integer.parseInt(string)

    fun asByte(): Byte = java.lang.Byte.parseByte(string)

    fun asBool(): Boolean = java.lang.Boolean.parseBoolean(string)

    /**
     * For a string member the text has no surrounding quotes, e.g. {"a":"x"} gives x, while an
     * object member comes back as its JSON text.
     */
    fun string(key: String): String = JsonMapper(json[key].toString()).string

    fun double_(key: String): Double = JsonMapper(json[key].toString()).string.toDouble()

    fun float_(key: String): Float = JsonMapper(json[key].toString()).string.toFloat()

    fun int_(key: String): Int = JsonMapper(json[key].toString()).string.toInt()

    fun byte_(key: String): Byte = JsonMapper(json[key].toString()).string.toByte()

    fun bool(key: String): Boolean = JsonMapper(json[key].toString()).string.toBoolean()

    fun containsKey(key: String): Boolean = json.containsKey(key)

    /**
     * Needs the parsed value to be an array; each element is wrapped again from its toString text.
     */
    fun <T> asArray(mapper: (JsonMapper) -> T): List<T> = jsonArray.map { mapper(JsonMapper(it.toString())) }

    operator fun get(key: String): JsonMapper = JsonMapper(json[key].toString())

    private val parsed: Any?
        get() = parsedLazy.value

    val json: JSONObject
        get() = jsonLazy.value

    val jsonArray: JSONArray
        get() = jsonArrayLazy.value


    val isArray: Boolean
        get() = arrayLazy.value

    val isBool: Boolean
        get() = boolLazy.value

    val isByte: Boolean
        get() = byteLazy.value

    val isDouble: Boolean
        get() = doubleLazy.value

    val isFloat: Boolean
        get() = floatLazy.value

    val isInt: Boolean
        get() = intLazy.value

    val isJson: Boolean
        get() = jsonCheckLazy.value

    val isValid: Boolean
        get() = validLazy.value
}
