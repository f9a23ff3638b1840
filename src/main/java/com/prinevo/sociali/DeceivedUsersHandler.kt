/*
 * Applies a pack of deceived users to the top subscriptions storage, marking the user that each
 * one's follow task points at as subscribed.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.DeceivedUser
import com.prinevo.neutrinosdk.server.workers.top.data.DeceivedUsersPack
import com.prinevo.sociali.storage.topSubscriptions.TopSubscriptionsStorageHelper
import rx.functions.Action1

internal object DeceivedUsersHandler : Action1<DeceivedUsersPack> {
    override fun call(deceivedUsersPack: DeceivedUsersPack) {
        subscribeDeceivedUsers(deceivedUsersPack)
    }

    // Marks the followed user of every deceived user's task as subscribed
    fun subscribeDeceivedUsers(deceivedUsersPack: DeceivedUsersPack) {
        val users: List<DeceivedUser> = deceivedUsersPack.deceivedUsers
        // Builds full intermediate lists, one entry per deceived user, without removing
        // duplicates, so two users whose tasks name the same userId yield two onSubscribed calls
        // for it.
        val tasks = users.map { it.followTask }
        val ids = tasks.map { it.userId }
        // Calls run in list order: tasks for ids 5 and 9 give onSubscribed(5, true), then
        // onSubscribed(9, true); an empty pack makes no calls.
        ids.forEach { TopSubscriptionsStorageHelper.onSubscribed(it, true) }
    }

}
