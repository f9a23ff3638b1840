/*
 * Combines a store SKU, an app product of type P and an optional purchase record into one listing
 * item, with title and price taken from the SKU and the id left to subclasses. The companion turns
 * a JSON object of language code to text into the text for the device language, falling back to
 * "en", and can fill in the take_off placeholder. Empty, non-object or non-string input yields
 * null.
 */
package com.prinevo.sociali.activities.purchases.entities

import android.text.TextUtils
import com.prinevo.sociali.activities.purchases.util.Purchase
import com.prinevo.sociali.activities.purchases.util.SkuDetails
import net.minidev.json.JSONObject
import net.minidev.json.JSONValue
import java.util.Locale
import java.util.regex.Pattern

abstract class AbsPurchase<P> @JvmOverloads constructor(
        val skuDetails: SkuDetails,
        val product: P,
        val purchase: Purchase? = null) {
    /**
     * Fixed at construction: an item built without a purchase record counts as consumed, so only
     * items given one report false.
     */
    val isConsumed: Boolean = purchase == null

    /**
     * Returns the first run of digits in the SKU title, so "500 Likes" gives "500". A title with
     * no digits is returned with the literal "(Neutrino+)" removed.
     */
    open val title: String
        get() {
            val title = skuDetails.title
            val compile = Pattern.compile(DIGITS_REGEX)
            val matcher = compile.matcher(title)
            return if (matcher.find()) matcher.group() else title.replace("(Neutrino+)", "")
        }

    val price: String
        get() = skuDetails.price.toString()

    abstract val id: Int

    override fun toString(): String {
        return "Purchase{" +
                "skuDetails=" + skuDetails +
                ", product=" + product +
                ", isConsumed=" + isConsumed +
                '}'
    }

    companion object {
        private val DIGITS_REGEX = "[0-9]+"
        private val DEFAULT_LANGUAGE_KEY = "en"
        private val TAKE_OFF_KEY = "take_off"

        // Picks the text for the current language (falling back to English) and fills in the take-off placeholder
        fun buildFromJson(json: String, takeOff: String): String? {
            val currentLanguage = currentLanguage
            if (TextUtils.isEmpty(json)) {
                return null
            }
            val stringJsonObject = json
            val parse: JSONObject
            try {
                // A JSON array or scalar fails this cast, which is caught so the caller gets null.
                parse = JSONValue.parse(stringJsonObject) as JSONObject
            } catch (e: ClassCastException) {
                e.printStackTrace()
                return null
            }

            val jsonObj: String?
            try {
                // A non-string value under the device language yields null here rather than
                // falling back to English.
                jsonObj = if (parse.containsKey(currentLanguage)) parse[currentLanguage] as String else null
            } catch (e: ClassCastException) {
                e.printStackTrace()
                return null
            }

            val finalJsonObj = jsonObj ?: if (parse.containsKey(DEFAULT_LANGUAGE_KEY)) {
                parse.get(DEFAULT_LANGUAGE_KEY) as String
            } else {
                null
            }
            // Example: language "de", input {"en":"Save take_off%"} and takeOff "20" give "Save
            // 20%". Text without the placeholder is returned unchanged.
            finalJsonObj ?: return null
            return if (finalJsonObj.contains(TAKE_OFF_KEY)) {
                replaceUntilStable(finalJsonObj, TAKE_OFF_KEY, takeOff)
            } else finalJsonObj
        }

        /**
         * Uses the same language selection as buildFromJson but returns the chosen text without
         * placeholder substitution.
         */
        fun buildFromJSON(json: String): String? {
            val currentLanguage = currentLanguage
            if (TextUtils.isEmpty(json)) {
                return null
            }
            val stringJsonObject = json
            val parse: JSONObject
            try {
                parse = JSONValue.parse(stringJsonObject) as JSONObject
            } catch (e: ClassCastException) {
                e.printStackTrace()
                return null
            }

            val jsonObj: String?
            try {
                jsonObj = if (parse.containsKey(currentLanguage)) parse[currentLanguage] as String else null
            } catch (e: ClassCastException) {
                e.printStackTrace()
                return null
            }

            return jsonObj ?: if (parse.containsKey(DEFAULT_LANGUAGE_KEY)) {
                parse.get(DEFAULT_LANGUAGE_KEY) as String
            } else {
                null
            }
        }

        /**
         * Repeats the replacement until a pass changes nothing, so placeholders formed by an
         * earlier substitution are replaced too.
         */
        private fun replaceUntilStable(origin: String, before: String, after: String): String {
            var origin = origin
            while (true) {
                val replaced = replace(origin, before, after)
                if (TextUtils.equals(origin, replaced)) {
                    return replaced
                }

                origin = replaced
            }
        }

        /**
         * TextUtils.replace swaps every occurrence and returns a CharSequence, hence the toString.
         */
        private fun replace(origin: String, before: String, after: String): String {
            return TextUtils.replace(origin, toSingleElementArray(before), toSingleElementArray(after)).toString()
        }

        private fun toSingleElementArray(target: String): Array<String> {
            return arrayOf(target)
        }

        private val currentLanguage: String
            get() = Locale.getDefault().language
    }
}
