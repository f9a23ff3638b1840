/*
 * Keeps an in-memory copy of account, top-list, like-order, energy, news and app-property data,
 * and announces changes to it on an event bus. Each update method first writes the new value into
 * MemoryCache and only then posts a matching ChangingEvent subclass, so a subscriber that reads
 * the cache while handling the event sees the new value. Most events go to the bus used when none
 * is named. Client app properties and daily tips are also posted sticky to GLOBAL_DATA_STORAGE,
 * and news counters go only to that bus. Every event carries its payload and the time it was
 * created.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.bonus.data.DailyBonusState
import com.prinevo.neutrinosdk.server.workers.common.data.ClientAppPropertiesContainer
import com.prinevo.neutrinosdk.server.workers.common.data.DailyTip
import com.prinevo.neutrinosdk.server.workers.common.data.NewsCountersContainer
import com.prinevo.neutrinosdk.server.workers.common.data.UserAccessLevelProperties
import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData
import com.prinevo.neutrinosdk.server.workers.energy.data.EnergyStats
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder
import com.prinevo.neutrinosdk.server.workers.top.data.TopPricesPack
import com.prinevo.neutrinosdk.server.workers.top.data.TopUser
import com.prinevo.neutrinosdk.server.workers.top.data.UserTopState
import com.prinevo.neutrinosdk.site.data.OwnerData
import com.prinevo.neutrinosdk.site.data.UserData
import com.prinevo.sociali.eventBusWrapper.EventBusWrapper
import com.prinevo.sociali.storage.MemoryCache

object DataObserver {
    const val TAG = "DataObserver"

    fun update(data: UserPointsData) {
        MemoryCache.userPoints = data
        EventBusWrapper.post(UserPointsChangingEvent(data))
    }

    fun update(data: UserAccessLevelProperties) {
        MemoryCache.userAccessLevelProperties = data
        EventBusWrapper.post(UserAccessLevelPropertiesChangingEvent(data))
    }

    fun update(data: DailyBonusState) {
        MemoryCache.dailyBonusState = data
        EventBusWrapper.post(DailyBonusChangingEvent(data))
    }

    fun update(data: UserTopState) {
        MemoryCache.userTopState = data
        EventBusWrapper.post(OwnerTopStateChangingEvent(data))
    }

    fun update(data: TopPricesPack) {
        MemoryCache.topPricesPack = data
        EventBusWrapper.post(TopPricesChangingEvent(data))
    }

    /**
     * Builds two separate event objects, one posted sticky on GLOBAL_DATA_STORAGE and one posted
     * normally, so their timeMillis values can differ by the time between the two constructions.
     */
    fun update(data: ClientAppPropertiesContainer) {
        MemoryCache.setClientAppProperties(data)
        EventBusWrapper.postSticky(ClientAppPropertiesChangingEvent(data),
                EventBusWrapper.Bus.GLOBAL_DATA_STORAGE)
        EventBusWrapper.post(ClientAppPropertiesChangingEvent(data))
    }

    fun update(data: DailyTip) {
        MemoryCache.dailyTip = data
        EventBusWrapper.postSticky(DailyTipChangingEvent(data),
                EventBusWrapper.Bus.GLOBAL_DATA_STORAGE)
        EventBusWrapper.post(DailyTipChangingEvent(data))
    }

    fun update(data: OwnerData) {
        MemoryCache.ownerData = data
        EventBusWrapper.post(OwnerDataChangingEvent(data))
    }

    fun update(data: UserData) {
        MemoryCache.userData = data
        EventBusWrapper.post(UserDataChangingEvent(data))
    }

    /**
     * The whole like-order list is handed to MemoryCache through its setter, and the event carries
     * the same list reference that the caller passed in.
     */
    fun update(data: List<LikeOrder>) {
        MemoryCache.setLikeOrders(data)
        EventBusWrapper.post(LikeOrdersChangingEvent(data))
    }

    /**
     * This method needs its own name because, after JVM type erasure, update(List<TopUser>) and
     * update(List<LikeOrder>) would have the same signature and could not both be declared.
     */
    fun updateTopUsers(data: List<TopUser>) {
        MemoryCache.setTopUsers(data)
        EventBusWrapper.post(TopUsersChangingEvent(data))
    }

    /**
     * The result of MemoryCache.remove is not checked, so the removal event is posted even when
     * the order was not in the cache.
     */
    fun updateRemoving(data: LikeOrder) {
        MemoryCache.remove(data)
        EventBusWrapper.post(LikeOrderRemovingEvent(data))
    }

    /**
     * Searches the cached top users in order and takes the first one with a matching id. If there
     * is no match, nothing changes and no event is posted. The cached TopUser is changed in place,
     * so the event carries the same instance that the cache holds.
     */
    fun updateLikeFollowed(userId: Int) {
        MemoryCache.getTopUsers().firstOrNull { it.id == userId }?.also {
            it.setIsFollowedByOwner(true)
            EventBusWrapper.post(TopUserFollowedEvent(it))
        }
    }

    /**
     * Works like updateLikeFollowed, with the followed flag cleared instead of set.
     */
    fun updateLikeUnfollowed(userId: Int) {
        MemoryCache.getTopUsers().firstOrNull { it.id == userId }?.also {
            it.setIsFollowedByOwner(false)
            EventBusWrapper.post(TopUserUnfollowedEvent(it))
        }
    }

    /**
     * Tries an in-place update first and falls back to adding the order. If the order is already
     * cached, only LikeOrderUpdatingEvent is posted. If the order is new and the add succeeds,
     * only LikeOrderAddedEvent is posted. If both calls return false, no event is posted at all.
     */
    fun updateLikeOrder(data: LikeOrder) {
        if (MemoryCache.updateLikeOrder(data))
            EventBusWrapper.post(LikeOrderUpdatingEvent(data))
        else if (MemoryCache.addLikeOrder(data))
            EventBusWrapper.post(LikeOrderAddedEvent(data))
    }

    fun updateEnergyStats(data: EnergyStats) {
        MemoryCache.energyStatsObj = data
        EventBusWrapper.post(EnergyStatsChangingEvent(data))
    }

    /**
     * Unlike the other updates, this event is posted only to GLOBAL_DATA_STORAGE, and not as a
     * sticky event.
     */
    fun update(data: NewsCountersContainer) {
        MemoryCache.newsCounters = data
        EventBusWrapper.post(NewsChangingEvent(data), EventBusWrapper.Bus.GLOBAL_DATA_STORAGE)
    }


    class NewsChangingEvent(val data: NewsCountersContainer) : ChangingEvent() {
        override fun toString() = "NewsChangingEvent(data=$data)"
    }

    class EnergyStatsChangingEvent(val data: EnergyStats) : ChangingEvent() {
        override fun toString() = "EnergyStatsChangingEvent(data=$data)"
    }

    class DailyBonusChangingEvent(val data: DailyBonusState) : ChangingEvent() {
        override fun toString() = "DailyBonusChangingEvent(data=$data)"
    }

    class LikeOrderAddedEvent(val data: LikeOrder) : ChangingEvent() {
        override fun toString() = "LikeOrderAddedEvent(data=$data)"
    }

    class LikeOrderUpdatingEvent(val data: LikeOrder) : ChangingEvent() {
        override fun toString() = "LikeOrderChangingEvent(data=$data)"
    }

    class TopUserUnfollowedEvent(val data: TopUser) : ChangingEvent() {
        override fun toString() = "UserUnfollowedEvent(data=$data)"
    }

    class TopUserFollowedEvent(val data: TopUser) : ChangingEvent() {
        override fun toString() = "UserFollowedEvent(data=$data)"
    }

    class LikeOrderRemovingEvent(val data: LikeOrder) : ChangingEvent() {
        override fun toString() = "LikeOrderRemovingEvent(data=$data)"
    }

    class TopPricesChangingEvent(val data: TopPricesPack) : ChangingEvent() {
        override fun toString() = "TopPricesChangingEvent(data=$data)"
    }

    class TopUsersChangingEvent(val data: List<TopUser>) : ChangingEvent() {
        override fun toString() = "TopUsersChangingEvent(data=$data)"
    }

    class LikeOrdersChangingEvent(val data: List<LikeOrder>) : ChangingEvent() {
        override fun toString() = "LikeOrdersChangingEvent(data=$data)"
    }

    class UserDataChangingEvent(val data: UserData) : ChangingEvent() {
        override fun toString() = "UserDataChangingEvent(data=$data)"
    }

    class OwnerDataChangingEvent(val data: OwnerData) : ChangingEvent() {
        override fun toString() = "OwnerDataChangingEvent(data=$data)"
    }

    class ClientAppPropertiesChangingEvent(val data: ClientAppPropertiesContainer) : ChangingEvent() {
        override fun toString() = "ClientAppPropertiesChangingEvent(data=$data)"
    }

    class UserPointsChangingEvent(val data: UserPointsData) : ChangingEvent() {
        override fun toString() = "UserPointsChangingEvent(data=$data)"
    }

    class UserAccessLevelPropertiesChangingEvent(val data: UserAccessLevelProperties) : ChangingEvent() {
        override fun toString() = "UserAccessLevelPropertiesChangingEvent(data=$data)"
    }

    class OwnerTopStateChangingEvent(val data: UserTopState) : ChangingEvent() {
        override fun toString() = "OwnerTopStateChangingEvent(data=$data)"
    }

    class DailyTipChangingEvent(val data: DailyTip) : ChangingEvent() {
        override fun toString() = "DailyTipChangingEvent(data=$data)"
    }

    /**
     * Base type for every event posted here. timeMillis is fixed when the event object is
     * constructed, and eventTimeDiff returns the milliseconds elapsed since then. For example, an
     * event created at 1000 and checked at 1250 gives 250.
     */
    abstract class ChangingEvent {
        val timeMillis = System.currentTimeMillis()

        fun eventTimeDiff(): Long {
            return currentTime() - timeMillis
        }

        fun currentTime(): Long {
            return System.currentTimeMillis()
        }
    }
}
