/*
 * Feeds a RecyclerView with a list of top users and keeps each row in step with follow and
 * subscribe state. The list is either replaced in full by updateItems or shortened by
 * removeByUserId, and row actions go out through ItemListener. Subscribe and follow changes are
 * first recorded in the adapter and then posted on a local bus that every holder created here
 * shares, so visible rows can update without a rebind.
 */
package com.prinevo.sociali.activities.main.fragments.top.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dorteza.android.common.ViewContext
import com.prinevo.neutrinosdk.server.workers.top.data.TopUser
import com.prinevo.sociali.R
import com.prinevo.sociali.eventBusWrapper.EventBusWrapper

class TopUsersAdapter(private val viewContext: ViewContext,
                      private val itemListener: ItemListener)
    : RecyclerView.Adapter<TopUserViewHolder>() {

    companion object {
        /**
         * Equals what indexOfFirst returns when no user has the given id.
         */
        const val INVALID_POS = -1
    }

    private val users = ArrayList<TopUser>()
    private val localBus = EventBusWrapper.createLocalBus()
    /**
     * Ids whose subscribe request is in progress; holders read this set through isSubscribing.
     */
    private val subscribingUserIds = HashSet<Int>()

    override fun getItemId(position: Int): Long = users[position].id.toLong()

    init {
        // Item ids come from user ids, so each user id should appear only once in the list.
        setHasStableIds(true)
    }

    /**
     * Copies the given users into the adapter's own list and redraws every row.
     */
    fun updateItems(users: List<TopUser>) {
        this.users.clear()
        this.users.addAll(users)
        notifyDataSetChanged()
    }

    /**
     * Does nothing when the id is absent; otherwise it removes the first matching row and animates
     * only that removal.
     */
    fun removeByUserId(userId: Int) {
        val itemPositionByUserId = getItemPositionByUserId(userId)
        if (itemPositionByUserId != INVALID_POS) {
            users.removeAt(itemPositionByUserId)
            notifyItemRemoved(itemPositionByUserId)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopUserViewHolder {
        // Every holder shares the adapter's local bus and forwards its actions to itemListener.
        return object : TopUserViewHolder(viewContext.viewInflater.inflate(R.layout.view_top_user), viewContext, localBus) {

            override fun showDetails(position: Int, user: TopUser) {
                itemListener.showDetails(position, user)
            }

            override fun showSimpleDetails(position: Int, user: TopUser) {
                itemListener.showSimpleDetails(position, user)
            }

            override fun subscribe(position: Int, user: TopUser) {
                itemListener.subscribe(position, user)
            }

            override fun isSubscribing(userId: Int) = subscribingUserIds.contains(userId)

        }
    }

    override fun onBindViewHolder(holder: TopUserViewHolder, position: Int) {
        val user = users[position]
        holder.fill(user)
    }

    override fun onViewRecycled(holder: TopUserViewHolder) {
        super.onViewRecycled(holder)
        // Each holder gets its onDestroy call when it leaves the screen to be reused.
        holder.onDestroy()
    }

    override fun getItemCount(): Int {
        return users.size
    }

    /**
     * The id is stored before the event is posted, so a holder bound later still sees the state
     * through isSubscribing.
     */
    fun onStartSubscribing(userId: Int) {
        subscribingUserIds.add(userId)
        localBus.post(TopUserViewHolder.ChangeSubscribingStateEvent(userId, true))
    }

    fun onFinishSubscribing(userId: Int) {
        subscribingUserIds.remove(userId)
        localBus.post(TopUserViewHolder.ChangeSubscribingStateEvent(userId, false))
    }

    /**
     * Updates the stored user if one matches, but posts the event even when the id is not in the
     * list.
     */
    fun onFollowed(userId: Int) {
        findById(userId)?.apply {
            isFollowedByOwner = true
        }
        localBus.post(TopUserViewHolder.ChangeFollowingStateEvent(userId, true))
    }

    fun onStopFollowing(userId: Int) {
        findById(userId)?.apply {
            isFollowedByOwner = false
        }
        localBus.post(TopUserViewHolder.ChangeFollowingStateEvent(userId, false))
    }

    fun findById(userId: Int): TopUser? {
        return users.find { it.id == userId }
    }

    fun getItemPositionByUserId(userId: Int): Int {
        return users.indexOfFirst { it.id == userId }
    }

    interface ItemListener {
        fun subscribe(position: Int, user: TopUser)
        fun showSimpleDetails(position: Int, user: TopUser)
        fun showDetails(position: Int, user: TopUser)
    }

}
