/*
 * Keeps the app's in-memory copy of server and site data (owner, user, energy, referral, top and
 * post state) so it can be read and replaced from several threads. Each single value sits behind
 * its own read-write lock from a private shared registry, and every list is a private store that
 * callers fill with set or add methods and read through getters that return fresh copies taken
 * under the matching read lock. Per-referral reward lists live in an LruCache that evicts by total
 * reward count. One clear call resets most of this state at once.
 */
package com.prinevo.sociali.storage

import android.util.LruCache
import com.prinevo.neutrinosdk.server.workers.common.bonus.data.DailyBonusState
import com.prinevo.neutrinosdk.server.workers.common.data.ClientAppPropertiesContainer
import com.prinevo.neutrinosdk.server.workers.common.data.DailyTip
import com.prinevo.neutrinosdk.server.workers.common.data.NewsCountersContainer
import com.prinevo.neutrinosdk.server.workers.common.data.UserAccessLevelProperties
import com.prinevo.neutrinosdk.server.workers.common.data.UserTrust
import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData
import com.prinevo.neutrinosdk.server.workers.energy.data.EnergyDelta
import com.prinevo.neutrinosdk.server.workers.energy.data.EnergyStats
import com.prinevo.neutrinosdk.server.workers.energy.data.EnergyToCrystalsExchangeItem
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder
import com.prinevo.neutrinosdk.server.workers.referral.data.InviterStats
import com.prinevo.neutrinosdk.server.workers.referral.data.ReferralStatus
import com.prinevo.neutrinosdk.server.workers.referral.data.ReferralsPack
import com.prinevo.neutrinosdk.server.workers.referral.data.Reward
import com.prinevo.neutrinosdk.server.workers.referral.data.RewardForReferral
import com.prinevo.neutrinosdk.server.workers.top.data.TopPricesPack
import com.prinevo.neutrinosdk.server.workers.top.data.TopUser
import com.prinevo.neutrinosdk.server.workers.top.data.UserTopState
import com.prinevo.neutrinosdk.site.data.OwnerData
import com.prinevo.neutrinosdk.site.data.PostsPack
import com.prinevo.neutrinosdk.site.data.UserData
import kotlin.concurrent.read
import kotlin.concurrent.write
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Concrete caches extend this class; the lock registry is a nested object, so every instance in
 * the process shares the same locks.
 */
abstract class MemoryCacheCore {

    /**
     * Each nullable property follows one pattern: the getter reads the backing field under its
     * lock's read side, and the setter writes it under the write side, so writers exclude one
     * another and all readers.
     */
    var ownerData: OwnerData? = null
        get() = LockRegistry.ownerDataLock.read { field }
        set(value) {
            LockRegistry.ownerDataLock.write {
                field = value
            }
        }

    var userData: UserData? = null
        get() = LockRegistry.userDataLock.read { field }
        set(value) {
            LockRegistry.userDataLock.write {
                field = value
            }
        }

    var userAccessLevelProperties: UserAccessLevelProperties? = null
        get() = LockRegistry.userAccessLevelPropertiesLock.read { field }
        set(value) {
            LockRegistry.userAccessLevelPropertiesLock.write {
                field = value
            }
        }

    var userTopState: UserTopState? = null
        get() = LockRegistry.userTopStateLock.read { field }
        set(value) {
            LockRegistry.userTopStateLock.write {
                field = value
            }
        }

    var userPoints: UserPointsData? = null
        get() = LockRegistry.userPointsLock.read { field }
        set(value) {
            LockRegistry.userPointsLock.write {
                field = value
            }
        }


    var dailyTip: DailyTip? = null
        get() = LockRegistry.dailyTipLock.read { field }
        set(value) {
            LockRegistry.dailyTipLock.write {
                field = value
            }
        }

    var dailyBonusState: DailyBonusState? = null
        get() = LockRegistry.dailyBonusStateLock.read { field }
        set(value) {
            LockRegistry.dailyBonusStateLock.write {
                field = value
            }
        }

    var topPricesPack: TopPricesPack? = null
        get() = LockRegistry.topPricesPackLock.read { field }
        set(value) {
            LockRegistry.topPricesPackLock.write {
                field = value
            }
        }

    var newsCounters: NewsCountersContainer? = null
        get() = LockRegistry.newsCountersLock.read { field }
        set(value) {
            LockRegistry.newsCountersLock.write {
                field = value
            }
        }

    var energyStatsObj: EnergyStats? = null
        get() = LockRegistry.energyStatsLock.read { field }
        set(value) {
            LockRegistry.energyStatsLock.write {
                field = value
            }
        }

    var energyDelta: EnergyDelta? = null
        get() = LockRegistry.energyDeltaLock.read { field }
        set(value) {
            LockRegistry.energyDeltaLock.write {
                field = value
            }
        }

    /**
     * Charging state is not reset by clear(); it keeps its last value until set again.
     */
    var isBatteryCharging = false
        get() = LockRegistry.batteryChargingLock.read { field }
        set(value) {
            LockRegistry.batteryChargingLock.write {
                field = value
            }
        }


    /**
     * Defaults to 100 until a real level is stored; clear() leaves it unchanged.
     */
    var batteryLevel = 100
        get() = LockRegistry.batteryLevelLock.read {
            field
        }
        set(value) {
            LockRegistry.batteryLevelLock.write {
                field = value
            }
        }

    var userTrust: UserTrust? = null
        get() = LockRegistry.userTrustLock.read { field }
        set(value) {
            LockRegistry.userTrustLock.write {
                field = value
            }
        }

    var referralStatus: ReferralStatus? = null
        get() = LockRegistry.referralStatusLock.read { field }
        set(value) {
            LockRegistry.referralStatusLock.write {
                field = value
            }
        }

    var inviterStats: InviterStats? = null
        get() = LockRegistry.inviterStatsLock.read { field }
        set(value) {
            LockRegistry.inviterStatsLock.write {
                field = value
            }
        }

    /**
     * Starts true so the first referrals page is requested; clear() does not reset it.
     */
    var hasNextReferralsPage: Boolean = true
        get() = LockRegistry.hasNextReferralsPageLock.read { field }
        set(value) {
            LockRegistry.hasNextReferralsPageLock.write {
                field = value
            }
        }

    /**
     * Holds NO_ID (-1) until a referrals page has supplied a relation id; clear() does not reset
     * it.
     */
    var referralsLastRelationId: Long = NO_ID
        get() = LockRegistry.referralsLastRelationIdLock.read { field }
        set(value) {
            LockRegistry.referralsLastRelationIdLock.write {
                field = value
            }
        }

    /**
     * Guarded by the instance monitor instead of the lock registry, the same monitor clear()
     * holds, so a read or write waits while clear() runs.
     */
    @get:Synchronized
    @set:Synchronized
    var isFollowedUsersValid: Boolean = false

    /**
     * Created once and never replaced; its contents change only through setClientAppProperties.
     */
    private val clientAppProperties: ClientAppPropertiesContainer =
        ClientAppPropertiesContainer()

    /**
     * Returns the live container itself, not a copy, and takes no lock.
     */
    fun getClientAppProperties(): ClientAppPropertiesContainer {
        return clientAppProperties
    }

    /**
     * Each list store below is private; public reads go through copying getters and writes through
     * set or add methods, each under the list's own lock.
     */
    private val likeOrders: ArrayList<LikeOrder> =
        ArrayList()


    private val postPages: ArrayList<PostsPack> =
        ArrayList()


    private val topUsers: ArrayList<TopUser> =
        ArrayList()

    private val userPostPages: ArrayList<PostsPack> =
        ArrayList()

    private val referralsRewards: ArrayList<Reward> =
        ArrayList()

    private val referralsPackStore: ArrayList<ReferralsPack> =
        ArrayList()

    private val exchangeEnergyItemStore: ArrayList<EnergyToCrystalsExchangeItem> = ArrayList()

    /**
     * Capacity is counted in rewards, not entries: storing lists of 60 and then 50 rewards gives a
     * size of 110, above 100, so the older list is evicted. LruCache synchronizes internally, so
     * the plain get and put calls below need no registry lock.
     */
    protected val referralRewards = object : LruCache<Long, List<RewardForReferral>>(
        REFERRAL_REWARDS_CACHE_SIZE
    ) {
        // An empty list weighs 0, so empty entries never push the cache over its limit.
        override fun sizeOf(key: Long, value: List<RewardForReferral>): Int {
            return value.size
        }
    }

    /**
     * Passes the incoming data to the existing container's putAll under the write lock rather than
     * swapping the container.
     */
    fun setClientAppProperties(data: ClientAppPropertiesContainer) {
        LockRegistry.clientAppPropertiesLock.write {
            clientAppProperties.putAll(data)
        }
    }

    /**
     * This and the other protected accessors hand subclasses the live list without locking; a
     * caller must hold the matching registry lock while touching it.
     */
    protected val likeOrdersList: ArrayList<LikeOrder> get() {
        return likeOrders
    }

    protected fun getPostPagesList(): ArrayList<PostsPack> {
        return postPages
    }

    protected fun getTopUsersList(): ArrayList<TopUser> {
        return topUsers
    }

    protected fun getUserPostPagesList(): ArrayList<PostsPack> {
        return userPostPages
    }

    protected fun getReferralsRewardsList(): ArrayList<Reward> {
        return referralsRewards
    }

    protected val referralsPackList: ArrayList<ReferralsPack> get() {
        return referralsPackStore
    }

    protected fun getExchangeEnergyItemsList(): ArrayList<EnergyToCrystalsExchangeItem> {
        return exchangeEnergyItemStore
    }


    /**
     * Replaces the whole list; the result is addAll's, so passing an empty list clears the store
     * and returns false.
     */
    fun setExchangeEnergyItems(data: List<EnergyToCrystalsExchangeItem>): Boolean {
        return LockRegistry.exchangeEnergyItemsLock.write {
            exchangeEnergyItemStore.clear()
            exchangeEnergyItemStore.addAll(data)
        }
    }


    /**
     * The copy is made while the read lock is held, so later writes do not change the returned
     * list.
     */
    val exchangeEnergyItems: ArrayList<EnergyToCrystalsExchangeItem> get() {
        return LockRegistry.exchangeEnergyItemsLock.read {
            ArrayList(getExchangeEnergyItemsList())
        }
    }


    /**
     * Appends one more page after the pages already stored; ArrayList.add always returns true.
     */
    fun addReferralsPack(data: ReferralsPack): Boolean {
        return LockRegistry.referralsPacksLock.write {
            referralsPackStore.add(data)
        }
    }


    /**
     * Drops every stored page and keeps only this one, so use it for a first page and
     * addReferralsPack for the following ones.
     */
    fun setReferralsPack(data: ReferralsPack): Boolean {
        return LockRegistry.referralsPacksLock.write {
            referralsPackStore.clear()
            referralsPackStore.add(data)
        }
    }

    val referralsPacks: ArrayList<ReferralsPack> get() {
        return LockRegistry.referralsPacksLock.read {
            ArrayList(
                referralsPackStore
            )
        }
    }

    /**
     * Guarded by rewardsLockX; every reward read and write in this class, clear() included, uses
     * that same lock.
     */
    fun setRewards(data: List<Reward>): Boolean {
        return LockRegistry.rewardsLockX.write {
            referralsRewards.clear()
            referralsRewards.addAll(data)
        }
    }



    /**
     * Returns the same copy as getReferralsRewards: both read referralsRewards under rewardsLockX.
     */
    val rewards: ArrayList<Reward> get() {
        return LockRegistry.rewardsLockX.read {
            ArrayList(
                referralsRewards
            )
        }
    }


    fun getReferralsRewards(): ArrayList<Reward> {
        return LockRegistry.rewardsLockX.read {
            ArrayList(
                referralsRewards
            )
        }
    }

    /**
     * Returns null when no list is stored for the id or it has been evicted.
     */
    fun getRewardsForReferral(id: Long): List<RewardForReferral>? {
        return referralRewards[id]
    }

    /**
     * A list weighing more than 100 rewards is evicted right after being put, so it is never
     * returned.
     */
    fun addRewardsForReferral(id: Long, rewards: List<RewardForReferral>) {
        referralRewards.put(id, rewards)
    }

    fun getUserPostPages(): ArrayList<PostsPack> {
        return LockRegistry.userPostPagesLock.read {
            ArrayList(getUserPostPagesList())
        }
    }

    fun getPostPages(): ArrayList<PostsPack> {
        return LockRegistry.postPagesLock.read {
            ArrayList(getPostPagesList())
        }
    }

    fun getLikeOrders(): ArrayList<LikeOrder> {
        return LockRegistry.likeOrdersLock.read {
            ArrayList(likeOrdersList)
        }
    }

    fun getTopUsers(): ArrayList<TopUser> {
        return LockRegistry.topUsersLock.read {
            ArrayList(getTopUsersList())
        }
    }


    fun setLikeOrders(data: List<LikeOrder>) {
        LockRegistry.likeOrdersLock.write {
            likeOrders.clear()
            likeOrders.addAll(data)
        }
    }

    fun setTopUsers(data: List<TopUser>) {
        LockRegistry.topUsersLock.write {
            topUsers.clear()
            topUsers.addAll(data)
        }
    }

    /**
     * Replaces all post pages with one, as for a fresh first load.
     */
    fun setPostPack(data: PostsPack): Boolean {
        return LockRegistry.postPagesLock.write {
            postPages.clear()
            postPages.add(data)
        }
    }

    /**
     * Returns add's Boolean when a page is appended and Unit when one is replaced. With three
     * pages stored, pos 1 replaces the second page and pos 5 appends a fourth. A negative pos on a
     * non-empty list reaches the index assignment and throws.
     */
    fun setPostPack(data: PostsPack, pos: Int): Any {
        return LockRegistry.postPagesLock.write {
            // On an empty list, pos is ignored and the page becomes the first one.
            if (postPages.isEmpty()) {
                postPages.add(data)
            } else if (postPages.size > pos) {
                postPages[pos] = data
                // Makes this branch yield Unit, since an indexed assignment is not an expression.
                Unit
            } else {
                postPages.add(data)
            }
        }
    }

    fun addPostPack(data: PostsPack): Boolean {
        return LockRegistry.postPagesLock.write {
            postPages.add(data)
        }
    }

    fun setUserPostPack(data: PostsPack): Boolean {
        return LockRegistry.userPostPagesLock.write {
            userPostPages.clear()
            userPostPages.add(data)
        }
    }

    fun addUserPostPack(data: PostsPack): Boolean {
        return LockRegistry.userPostPagesLock.write {
            userPostPages.add(data)
        }
    }

    /**
     * The setter takes the same write lock again; ReentrantReadWriteLock lets the holding thread
     * re-enter it, so the nesting does not deadlock.
     */
    fun clearUserData() {
        LockRegistry.userDataLock.write {
            userData = null
        }
    }

    fun clearUserPostPages() {
        LockRegistry.userPostPagesLock.write {
            userPostPages.clear()
        }
    }

    /**
     * Resets the cached values and empties every list store and the reward cache. It leaves
     * battery state, referral paging state, isFollowedUsersValid and client app properties as they
     * are. Subclasses overriding it should call it so these stores stay cleared.
     */
    @Synchronized
    open fun clear() {
        ownerData = null
        userAccessLevelProperties = null
        userTopState = null
        userPoints = null
        dailyTip = null
        dailyBonusState = null
        newsCounters = null
        topPricesPack = null
        userData = null
        energyStatsObj = null
        energyDelta = null
        userTrust = null
        referralStatus = null
        inviterStats = null


        // Empties the per-referral reward cache; LruCache locks itself, so no registry lock is
        // taken.
        referralRewards.evictAll()

        // Each list is cleared under its own write lock, one at a time, so a reader may see some
        // stores already empty and others not yet cleared.
        LockRegistry.topUsersLock.write { getTopUsersList().clear() }
        LockRegistry.postPagesLock.write { getPostPagesList().clear() }
        LockRegistry.likeOrdersLock.write { likeOrdersList.clear() }
        LockRegistry.userPostPagesLock.write { getUserPostPagesList().clear() }
        LockRegistry.rewardsLockX.write { getReferralsRewardsList().clear() }
        LockRegistry.referralsPacksLock.write { referralsPackList.clear() }
        LockRegistry.exchangeEnergyItemsLock.write { getExchangeEnergyItemsList().clear() }
    }

    /**
     * A private object holds exactly one instance of each lock for the whole process, so separate
     * cache instances still block one another.
     */
    private object LockRegistry {
        val ownerDataLock = ReentrantReadWriteLock()
        val userDataLock = ReentrantReadWriteLock()
        val userAccessLevelPropertiesLock = ReentrantReadWriteLock()
        val batteryChargingLock = ReentrantReadWriteLock()
        val dailyTipLock = ReentrantReadWriteLock()
        val dailyBonusStateLock = ReentrantReadWriteLock()
        val topPricesPackLock = ReentrantReadWriteLock()
        val energyStatsLock = ReentrantReadWriteLock()
        val energyDeltaLock = ReentrantReadWriteLock()
        val userPostPagesLock = ReentrantReadWriteLock()
        val newsCountersLock = ReentrantReadWriteLock()
        val batteryLevelLock = ReentrantReadWriteLock()
        val userTopStateLock = ReentrantReadWriteLock()
        val userPointsLock = ReentrantReadWriteLock()
        val likeOrdersLock = ReentrantReadWriteLock()
        val postPagesLock = ReentrantReadWriteLock()
        val topUsersLock = ReentrantReadWriteLock()
        val clientAppPropertiesLock = ReentrantReadWriteLock()
        val userTrustLock = ReentrantReadWriteLock()
        val referralStatusLock = ReentrantReadWriteLock()
        val rewardsLock = ReentrantReadWriteLock()
        val inviterStatsLock = ReentrantReadWriteLock()
        /**
         * This is the lock every reward read and write in this class takes.
         */
        val rewardsLockX = ReentrantReadWriteLock()
        val referralsPacksLock = ReentrantReadWriteLock()
        val hasNextReferralsPageLock = ReentrantReadWriteLock()
        val referralsLastRelationIdLock = ReentrantReadWriteLock()
        val exchangeEnergyItemsLock = ReentrantReadWriteLock()
    }

    companion object {
        /**
         * Sentinel for referralsLastRelationId meaning no relation id has been stored yet.
         */
        const val NO_ID = -1L

        /**
         * Limit on the total number of RewardForReferral items across all cached lists, measured
         * by sizeOf.
         */
        const val REFERRAL_REWARDS_CACHE_SIZE = 100
    }
}
