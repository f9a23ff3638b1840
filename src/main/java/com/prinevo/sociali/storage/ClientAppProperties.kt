/*
 * Exposes server-supplied client settings as typed read-only properties, each read from the
 * properties container held by MemoryCache every time it is accessed. Each getter looks up its key
 * in the container and converts the raw value through JSONPropertiesTools, which gives a fixed
 * fallback when the value is absent or cannot be converted. A few settings hold JSON text: the
 * order size limits, authentication links and cookie map are parsed with json-smart on every read.
 * Nothing is cached here, so a replaced container is seen by the next read.
 */
package com.prinevo.sociali.storage

import android.text.TextUtils

import com.prinevo.neutrinosdk.server.workers.common.data.ClientAppPropertiesContainer

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.TimeUnit

import net.minidev.json.JSONArray
import net.minidev.json.JSONObject
import net.minidev.json.JSONValue

object ClientAppProperties {

    /**
     * Keys into the properties container; the detect-unfollowers settings below use literal keys
     * instead.
     */
    private val webViewAuthenticationLinksKey = "web_view_authentication_links"
    private val webViewAuthenticationCookiesKey = "web_view_authentication_cookies"
    private val isEnabledPostToolsKey = "is_enabled_post_tools"

    private val testDevicesKey = "test_devices"
    private val topPenaltyValueKey = "top_penalty_value"
    private val topSubscribeTimeoutKey = "top_subscribe_timeout_millis"
    private val topUnsubscribeTimeoutKey = "top_unsubscribe_timeout_millis"

    private val orderSizeLimitsKey = "order_size_limits"
    private val likeOrderCoefficientKey = "like_order_coefficient"
    private val minTransferPointsValueKey = "min_transfer_points_value"

    private val transferFeePercentKey = "points_transfer_fee_percent"
    private val webViewUserAgentKey = "web_view_useragent"

    private val useWebViewEnergyScreenKey = "use_web_view_energy_screen"
    private val energyLevelsHtmlUrlKey = "energy_levels_html_url"

    private val tapJoyAppIdKey = "tapjoy_app_id"
    private val adColonyAppIdKey = "ad_colony_app_id"
    private val adColonyZoneIdKey = "ad_colony_zone_id"
    private val adColonyRewardCrystalsKey = "ad_colony_amount_of_reward_crystals"
    private val maxComplainsForOrderKey = "max_complains_for_order"

    private val hideTopStatisticsButtonKey = "hide_top_statistics_button"

    private val adsFrequencyKey = "ads_frequency"

    /**
     * Fallbacks used when a key is missing or its value cannot be converted; defaultStringValue
     * serves the three ad id getters.
     */
    private val defaultStringValue = "none"
    private val defaultMinLikeOrderValue = 4
    private val defaultMaxLikeOrderValue = 10000
    private val defaultLikeOrderCoefficient = 4
    private val defaultTopPenaltyValue = 3
    private val defaultMinTransferCrystalsValue = 101
    private val defaultCrystalsTransferFeePercent = 51
    private val defaultTopSubscribeTimeoutMillis = 0L;
    private val defaultTopUnsubscribeTimeoutMillis = 0L;

    private val defaultWebViewUserAgent = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/33.0."
    private val defaultUseWebViewEnergyScreen = false
    private val defaultEnergyLevelsHtmlUrl = "about:blank"

    private val defaultMaxComplainsForOrder = 25

    private val defaultAdsFrequency = 6

    val webViewAuthenticationLinks: WebViewAuthenticationLinks
        get() {
            // Surrounding whitespace is trimmed before parsing, and the raw and parsed values are
            // also printed to standard output.
            val obj = container[webViewAuthenticationLinksKey]?.trim()
            println("obj: $obj")
            val json = JSONValue.parse(obj)
            // The stored text must parse to a JSON object; any other result leaves jsonObject
            // null, and the !! throws, so callers get an exception rather than a fallback.
            val jsonObject = json as? JSONObject
            println("json: $jsonObject")
            return WebViewAuthenticationLinks(jsonObject!!)
        }

    val isEnabledPostTools: Boolean
        get() = try {
            // Kotlin's toBoolean yields true only for a case-insensitive "true", so "1" or "yes"
            // read as false; any thrown exception also falls back to false.
            container[isEnabledPostToolsKey].toBoolean()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    val detect_unfollowers_emmit_timeout_millis: Long
        get() = JSONPropertiesTools.extractLong(container["detect_unfollowers_emmit_timeout_millis"],2000)

    val detect_unfollowers_retry_timeout_millis: Long
        get() = JSONPropertiesTools.extractLong(container["detect_unfollowers_retry_timeout_millis"], 3000)

    val detect_unfollowers_retry_count: Int
        get() = JSONPropertiesTools.extractInt(container["detect_unfollowers_retry_count"], 10)

    val detect_unfollowers_available_timeout_seconds: Long
        get() = JSONPropertiesTools.extractLong(container["detect_unfollowers_available_timeout_seconds"], TimeUnit.HOURS.toSeconds(4))

    val adsFrequency: Int
        get() = JSONPropertiesTools.extractInt(container[adsFrequencyKey], defaultAdsFrequency)

    val hideTopStatisticsButton: Boolean
        get() = JSONPropertiesTools.extractBoolean(container[hideTopStatisticsButtonKey], true)

    val useWebViewEnergyScreen: Boolean
        get() = JSONPropertiesTools.extractBoolean(container[useWebViewEnergyScreenKey], defaultUseWebViewEnergyScreen)

    val topSubscribeTimeoutMillis: Long
        get() = JSONPropertiesTools.extractLong(container[topSubscribeTimeoutKey], defaultTopSubscribeTimeoutMillis)

    val topUnsubscribeTimeoutMillis: Long
        get() = JSONPropertiesTools.extractLong(container[topUnsubscribeTimeoutKey], defaultTopUnsubscribeTimeoutMillis)

    val maxComplainsForOrder: Int
        get() = JSONPropertiesTools.extractInt(container[maxComplainsForOrderKey], defaultMaxComplainsForOrder)

    val crystalsTransferFeePercent: Int
        get() = JSONPropertiesTools.extractInt(container[transferFeePercentKey], defaultCrystalsTransferFeePercent)

    val minTransferCrystalsValue: Int
        get() = JSONPropertiesTools.extractInt(container[minTransferPointsValueKey], defaultMinTransferCrystalsValue)

    val topPenaltyValue: Int
        get() = JSONPropertiesTools.extractInt(container[topPenaltyValueKey], defaultTopPenaltyValue)

    val minLikeOrderValue: Int
        get() = JSONPropertiesTools.extractJsonInt(JSONValue.parse(container[orderSizeLimitsKey]), "min", defaultMinLikeOrderValue)

    val maxLikeOrderValue: Int
        get() = JSONPropertiesTools.extractJsonInt(JSONValue.parse(container[orderSizeLimitsKey]), "max", defaultMaxLikeOrderValue)

    val likeOrderCoefficient: Int
        get() = JSONPropertiesTools.extractInt(container[likeOrderCoefficientKey], defaultLikeOrderCoefficient)

    val webViewUserAgent: String
        get() = JSONPropertiesTools.extractString(container[webViewUserAgentKey], defaultWebViewUserAgent)

    val energyLevelsHtmlUrl: String
        get() = JSONPropertiesTools.extractString(container[energyLevelsHtmlUrlKey], defaultEnergyLevelsHtmlUrl)

    val tapJoyAppId: String
        get() = JSONPropertiesTools.extractString(container[tapJoyAppIdKey], defaultStringValue)

    val adColonyAppId: String
        get() = JSONPropertiesTools.extractString(container[adColonyAppIdKey], defaultStringValue)

    val adColonyZoneId: String
        get() = JSONPropertiesTools.extractString(container[adColonyZoneIdKey], defaultStringValue)

    val adColonyAmountOfRewardCrystals: Int
        get() = JSONPropertiesTools.extractInt(container[adColonyRewardCrystalsKey], 0)

    val testDevicesSet: Set<String>
        get() {
            // Spaces are removed everywhere, not only at the ends, before the text is split on
            // commas: "a, b,a" becomes {"a","b"}, and blank text gives an empty set.
            val string: String = container[testDevicesKey].trim()
            return if (TextUtils.isEmpty(string)) {
                HashSet()
            } else {
                val split = string.replace(" ", "").split(",")
                if (!split.isEmpty()) HashSet<String>(split) else HashSet()
            }
        }

    val webViewAuthenticationCookies: Map<String, List<String>>
        get() {
            val map = HashMap<String, List<String>>()
            val json = JSONValue.parse(container[webViewAuthenticationCookiesKey])
            if (json is JSONObject) {

                val jsonObject: JSONObject = json

                for ((key, value) in jsonObject){
                    if (value != null){
                        val cookies = ArrayList<String>()

                        if (value is String){
                            cookies.add(value)
                        } else if (value is JSONArray){
                            value.filterIsInstanceTo(cookies)
                        } else {
                            continue
                        }

                        map[key] = cookies
                    }
                }
            }
            return map
        }

    val container: ClientAppPropertiesContainer
        get() = MemoryCache.getClientAppProperties()

    /**
     * Both fields are cast from the JSON object at construction, so a missing or non-string
     * startURL or finishURL throws instead of producing an instance.
     */
    class WebViewAuthenticationLinks(obj: JSONObject) {
        val START_URL: String = obj["startURL"] as String
        val FINISH_URL: String = obj["finishURL"] as String

        override fun toString(): String {
            return "WebViewAuthenticationLinks(START_URL='$START_URL', FINISH_URL='$FINISH_URL')"
        }
    }
}
