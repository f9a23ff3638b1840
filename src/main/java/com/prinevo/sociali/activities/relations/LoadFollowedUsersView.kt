/*
 * Defines the MVP view contract for loading followed and deceived users, and uses Moxy state
 * strategies to decide which commands are replayed to a reattached view. setUsers and onUpdated
 * use AddToEndSingle, so only the latest call of each is kept. Update starts accumulate in order.
 * Errors use SkipStrategy, so they are not kept in the view state and a recreated view is not
 * shown an old error. Each error carries a coarse type plus an optional cause.
 */
package com.prinevo.sociali.activities.relations

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.DeceivedUser
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowedUser

interface LoadFollowedUsersView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setUsers(followed: List<FollowedUser>, deceived: List<DeceivedUser>)

    @StateStrategyType(AddToEndStrategy::class)
    fun onUpdatingStarted()

    @StateStrategyType(SkipStrategy::class)
    fun onUpdatingError(info: UpdateErrorInfo)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onUpdated(followed: List<FollowedUser>, deceived: List<DeceivedUser>)

    class UpdateErrorInfo(val type: UpdateErrorType, val throwable: Throwable?) {

        override fun toString(): String {
            return "ErrorInfo{" +
                    "type=" + type +
                    ", throwable=" + throwable +
                    '}'.toString()
        }
    }

    enum class UpdateErrorType {
        BACKEND_EXCEPTION,
        IO_EXCEPTION,
        SMT_WENT_WRONG
    }
}
