/*
 * Turns per-network news counters from a NewsCountersContainer into badge counts by comparing each
 * with a baseline stored in shared preferences. The vk, facebook, twitter, telegram and tumblr
 * counts each keep their own persisted baseline. getNewsBadges both computes badges and can
 * rewrite those baselines, so both getNewsCount overloads share that side effect, while
 * isNewsCountChanged only reads.
 */
package com.prinevo.sociali.base

import com.dorteza.android.delegates.SharedPreferencesDelegates
import com.prinevo.neutrinosdk.server.workers.common.data.NewsCountersContainer
import com.prinevo.sociali.storage.MemoryCache

object NewsManager {
    private val preferencesName = "base_activity_preferences"
    /**
     * The -1 default marks a network with no baseline yet; getNewsBadges treats it as a cue to
     * record the current count.
     */
    private val vkNewsCounterPreference = SharedPreferencesDelegates.forInt(this.preferencesName, "vk_news_counter", -1)
    private val fbNewsCounterPreference = SharedPreferencesDelegates.forInt(this.preferencesName, "facebook_news_counter", -1)
    private val twNewsCounterPreference = SharedPreferencesDelegates.forInt(this.preferencesName, "twitter_news_counter", -1)
    private val tgNewsCounterPreference = SharedPreferencesDelegates.forInt(this.preferencesName, "telegram_news_counter", -1)
    private val tmNewsCounterPreference = SharedPreferencesDelegates.forInt(this.preferencesName, "tumblr_news_counter", -1)
    var vkNewsCounter: Int by this.vkNewsCounterPreference
    var fbNewsCounter: Int by this.fbNewsCounterPreference
    var twNewsCounter: Int by this.twNewsCounterPreference
    var tgNewsCounter: Int by this.tgNewsCounterPreference
    var tmNewsCounter: Int by this.tmNewsCounterPreference

    data class Badges(val vk: Int, val fb: Int, val tw: Int, val tg: Int, val tm: Int)

    /**
     * Read-only check: true when any network's current count differs from its stored baseline,
     * with a missing key read as -1; no preference is written.
     */
    fun isNewsCountChanged(news: NewsCountersContainer): Boolean {
        val vkCount = news.counters["vk"]?.counterValue ?: -1
        val fbCount = news.counters["facebook"]?.counterValue ?: -1
        val twCount = news.counters["twitter"]?.counterValue ?: -1
        val tgCount = news.counters["telegram"]?.counterValue ?: -1
        val tmCount = news.counters["tumblr"]?.counterValue ?: -1


        return vkCount != this.vkNewsCounter || fbCount != this.fbNewsCounter
                || twCount != this.twNewsCounter || tgCount != this.tgNewsCounter
                || tmCount != this.tmNewsCounter
    }

    /**
     * Sums the five badges from the cached counters, giving 0 when nothing is cached; it can still
     * update baselines through getNewsBadges.
     */
    fun getNewsCount(): Int {
        val newsBadges = this.getNewsBadges()
        return newsBadges.vk + newsBadges.fb + newsBadges.tg + newsBadges.tm + newsBadges.tw
    }

    fun getNewsCount(news: NewsCountersContainer): Int {
        val newsBadges = this.getNewsBadges(news)
        return newsBadges.vk + newsBadges.fb + newsBadges.tg + newsBadges.tm + newsBadges.tw
    }

    /**
     * Uses MemoryCache.newsCounters when present, otherwise returns all-zero badges without
     * touching any baseline.
     */
    fun getNewsBadges(): Badges {
        return MemoryCache.newsCounters?.let { this.getNewsBadges(it) } ?: Badges(0, 0, 0, 0, 0)
    }

    fun getNewsBadges(news: NewsCountersContainer): Badges {
        var vkNewsCount = 0
        var fbNewsCount = 0
        var twNewsCount = 0
        var tgNewsCount = 0
        var tmNewsCount = 0

        // A network missing from the map reads as -1, so an unset baseline stays unset, and a set
        // baseline drops back to -1 through the lower-count branch below.
        val vkCount = news.counters["vk"]?.counterValue ?: -1
        val fbCount = news.counters["facebook"]?.counterValue ?: -1
        val twCount = news.counters["twitter"]?.counterValue ?: -1
        val tgCount = news.counters["telegram"]?.counterValue ?: -1
        val tmCount = news.counters["tumblr"]?.counterValue ?: -1

        // Every network follows the same three cases. With no baseline, the current count is
        // recorded and the badge is 0. A higher count gives the difference as the badge and leaves
        // the baseline as it is, so the badge persists. A lower count lowers the baseline and the
        // badge is 0. Example: baseline 5, count 8 gives badge 3 and keeps 5; baseline 8, count 3
        // sets the baseline to 3.
        if (this.vkNewsCounter == -1) {
            this.vkNewsCounter = vkCount
        } else if (this.vkNewsCounter != vkCount) {
            if (this.vkNewsCounter < vkCount) {
                vkNewsCount = vkCount - this.vkNewsCounter
            } else {
                this.vkNewsCounter = vkCount
            }
        }

        if (this.fbNewsCounter == -1) {
            this.fbNewsCounter = fbCount
        } else if (this.fbNewsCounter != fbCount) {
            if (this.fbNewsCounter < fbCount) {
                fbNewsCount = fbCount - this.fbNewsCounter
            } else {
                this.fbNewsCounter = fbCount
            }
        }

        if (this.twNewsCounter == -1) {
            this.twNewsCounter = twCount
        } else if (this.twNewsCounter != twCount) {
            if (this.twNewsCounter < twCount) {
                twNewsCount = twCount - this.twNewsCounter
            } else {
                this.twNewsCounter = twCount
            }
        }

        if (this.tgNewsCounter == -1) {
            this.tgNewsCounter = tgCount
        } else if (this.tgNewsCounter != tgCount) {
            if (this.tgNewsCounter < tgCount) {
                tgNewsCount = tgCount - this.tgNewsCounter
            } else {
                this.tgNewsCounter = tgCount
            }
        }

        if (this.tmNewsCounter == -1) {
            this.tmNewsCounter = tmCount
        } else if (this.tmNewsCounter != tmCount) {
            if (this.tmNewsCounter < tmCount) {
                tmNewsCount = tmCount - this.tmNewsCounter
            } else {
                this.tmNewsCounter = tmCount
            }
        }

        // Each badge is either 0 or a positive difference, never negative.
        return Badges(vkNewsCount, fbNewsCount, twNewsCount, tgNewsCount, tmNewsCount)
    }
}
