/*
 * Presents a paged list of deceived users with a full refresh, incremental loading and a per-user
 * refollow action. A refresh requests the first page with NO_ID and replaces the list, while
 * loadMore requests from lastRelationId and appends to it. Named flags stop a second refresh or
 * load from starting while one runs, and a refresh cancels an in-flight load. Refollow requests
 * are keyed by relationId, and the sets progressIds and completeIds track their state; the view
 * only ever receives copies of these sets.
 */
package com.prinevo.sociali.activities.relations.fragments.deceivedUsers

import android.os.Handler
import android.os.Looper
import com.arellomobile.mvp.InjectViewState
import com.elbedor.sticker.Sticker
import com.prinevo.neutrinosdk.clients.result.RefollowResult.*
import com.prinevo.neutrinosdk.server.exceptions.BackendException
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.DeceivedUser
import com.prinevo.sociali.RxClient
import com.prinevo.sociali.mvp.RxMvpPresenter
import com.prinevo.sociali.storage.MemoryCacheCore
import java.io.IOException

@InjectViewState
class MvpDeceivedUsersPresenter : RxMvpPresenter<MvpDeceivedUsersView>() {

    /**
     * True once a result contained users, so attachView can skip reloading when a view reattaches.
     */
    var hasUsers: Boolean = false
    /**
     * Copied from isHasNext of the last non-empty page, and loadMore does nothing while it is
     * false.
     */
    var hasMore: Boolean = false
    /**
     * relationIds with a refollow request still running; the view shows progress for them.
     */
    private val progressIds = HashSet<Long>()
    /**
     * relationIds whose refollow succeeded; a successful refresh empties it.
     */
    val completeIds = HashSet<Long>()
    /**
     * Paging cursor holding the relationId of the last user received, or NO_ID when no later page
     * exists.
     */
    var lastRelationId = MemoryCacheCore.NO_ID

    /**
     * The automatic first load passes showError false, so only IO errors are hidden; backend and
     * other errors still reach the view.
     */
    override fun attachView(view: MvpDeceivedUsersView?) {
        super.attachView(view)
        if (!hasUsers) {
            requestUpdate(false)
        }
    }

    fun update() {
        requestUpdate(true)
    }

    private fun requestUpdate(showError: Boolean) {
        // A refresh that is already running makes this call a no-op.
        if (!getFlag(UPDATE_FLAG)) {
            // A refresh replaces the list, so a running load would append a page computed from a
            // stale cursor; it is cancelled and its indicator stopped first.
            if (getFlag(LOAD_FLAG)) {
                unsubscribe(LOAD_FLAG)
                disableFlag(LOAD_FLAG)
                viewState.setLoadMoreStatus(MvpDeceivedUsersView.LOAD_MORE_STATUS_STOP)
            }
            enableFlag(UPDATE_FLAG)
            viewState.setUpdateStatus(MvpDeceivedUsersView.UPDATE_STATUS_START)
            val flag = UPDATE_FLAG
            // NO_ID asks for the list from its start.
            val subscription = RxClient.deceivedUsersAsync(MemoryCacheCore.NO_ID)
                    .subscribe({
                        // the result is applied on the main thread ahead of other queued work
                        Handler(Looper.getMainLooper())
                                .postAtFrontOfQueue(object : Runnable {
                                    override fun run() {
                                        disableFlag(UPDATE_FLAG)
                                        viewState.setUpdateStatus(MvpDeceivedUsersView.UPDATE_STATUS_STOP)
                                        val users = it.deceivedUsers
                                        // An empty first page leaves nothing to page from, so the
                                        // cursor and both flags are reset.
                                        if (users.isEmpty()) {
                                            hasUsers = false
                                            hasMore = false
                                            lastRelationId = MemoryCacheCore.NO_ID
                                        } else {
                                            hasUsers = true
                                            hasMore = it.isHasNext
                                            lastRelationId = users.last().relationId
                                        }
                                        // The list is replaced, so completion marks from the old
                                        // list are dropped before the new users are shown.
                                        completeIds.clear()
                                        viewState.setCompleteIds(completeIds.copy())
                                        viewState.setHasNext(hasMore)
                                        viewState.setUsers(users)
                                    }
                                })
                    }, {
                        disableFlag(UPDATE_FLAG)
                        viewState.setUpdateStatus(MvpDeceivedUsersView.UPDATE_STATUS_STOP)
                        // Existing users stay visible after a failed refresh; only when there were
                        // none is an empty list set.
                        if (!hasUsers) {
                            viewState.setUsers(ArrayList())
                        }
                        Sticker.e(TAG, "update deceived users", it)
                        // IO errors are reported only for refreshes asked for through update.
                        if (it is IOException) {
                            if (showError) viewState.setUpdateError(MvpDeceivedUsersView.UPDATE_ERROR_IO)
                        } else if (it is BackendException) {
                            viewState.setUpdateError(MvpDeceivedUsersView.UPDATE_ERROR_BACKEND)
                        } else {
                            viewState.setUpdateError(MvpDeceivedUsersView.UPDATE_ERROR_SMT_WENT_WRONG)
                        }
                    })
            attachSubscription(flag, subscription)
        }
    }

    fun loadMore() {
        // Loading needs a further page, no running load and no running refresh, since a refresh
        // will reset the cursor anyway.
        if (hasMore && !getFlag(LOAD_FLAG) && !getFlag(UPDATE_FLAG)) {
            enableFlag(LOAD_FLAG)
            viewState.setLoadMoreStatus(MvpDeceivedUsersView.LOAD_MORE_STATUS_START)
            val flag = LOAD_FLAG
            val subscription = RxClient.deceivedUsersAsync(lastRelationId)
                    .subscribe({
                        disableFlag(LOAD_FLAG)
                        viewState.setLoadMoreStatus(MvpDeceivedUsersView.LOAD_MORE_STATUS_STOP)
                        val users = it.deceivedUsers
                        if (users.isEmpty()) {
                            // An empty page after a cursor means earlier pages exist: with
                            // lastRelationId 42, hasUsers stays true, hasMore becomes false and
                            // the cursor goes back to NO_ID, so further loadMore calls do nothing
                            // until the next refresh.
                            hasUsers = lastRelationId != MemoryCacheCore.NO_ID
                            hasMore = false
                            lastRelationId = MemoryCacheCore.NO_ID
                        } else {
                            hasUsers = true
                            hasMore = it.isHasNext
                            lastRelationId = users.last().relationId
                        }
                        viewState.setHasNext(hasMore)
                        // Pages are appended, unlike the replacing setUsers of a refresh.
                        viewState.addUsers(users)
                    }, {
                        disableFlag(LOAD_FLAG)
                        viewState.setLoadMoreStatus(MvpDeceivedUsersView.LOAD_MORE_STATUS_STOP)
                        Sticker.e(TAG, "load more deceived users", it)
                        if (it is IOException) {
                            viewState.setLoadMoreError(MvpDeceivedUsersView.LOAD_MORE_ERROR_IO)
                        } else if (it is BackendException) {
                            viewState.setLoadMoreError(MvpDeceivedUsersView.LOAD_MORE_ERROR_BACKEND)
                        } else {
                            viewState.setLoadMoreError(MvpDeceivedUsersView.LOAD_MORE_ERROR_SMT_WENT_WRONG)
                        }
                    })
            attachSubscription(flag, true, subscription)
        }
    }

    /**
     * The flag includes the relationId, e.g. "reffolow_7", so different users can be refollowed at
     * once while repeated requests for one user are ignored.
     */
    fun reffolow(user: DeceivedUser) {
        val relationId = user.relationId
        val flag = REFFOLOW_FLAG + "_" + relationId
        if (!getFlag(flag)) {
            enableFlag(flag)
            progressIds += relationId
            viewState.setProgressIds(progressIds.copy())
            val followTask = user.followTask
            val subscription = RxClient.reffolowDeceivedUser(followTask)
                    .subscribe({
                        disableFlag(flag)
                        // Errors come back as result values as well as stream errors; each error
                        // result logs, reports and clears the progress mark for this user.
                        when (it) {
                            BACKEND_EXCEPTION, IO_EXCEPTION -> {
                                Sticker.e(TAG, "reffolow deceived user error: $it")
                                // The two causes share a branch and are told apart only to choose
                                // the error code.
                                viewState.setReffolowError(if (it == IO_EXCEPTION) MvpDeceivedUsersView.REFFOLOW_ERROR_IO else MvpDeceivedUsersView.REFFOLOW_ERROR_BACKEND)
                                progressIds -= relationId
                                viewState.setProgressIds(progressIds.copy())
                            }
                            INVALID_PROFILE -> {
                                Sticker.e(TAG, "reffolow deceived user error: $it")
                                viewState.setReffolowError(MvpDeceivedUsersView.REFFOLOW_ERROR_INVALID_PROFILE)
                                progressIds -= relationId
                                viewState.setProgressIds(progressIds.copy())
                            }
                            FOLLOW_ERROR -> {
                                Sticker.e(TAG, "reffolow deceived user error: $it")
                                viewState.setReffolowError(MvpDeceivedUsersView.REFFOLOW_ERROR_SITE)
                                progressIds -= relationId
                                viewState.setProgressIds(progressIds.copy())
                            }
                            PARSE_EXCEPTION -> {
                                Sticker.e(TAG, "reffolow deceived user error: $it")
                                viewState.setReffolowError(MvpDeceivedUsersView.REFFOLOW_ERROR_PARSE)
                                progressIds -= relationId
                                viewState.setProgressIds(progressIds.copy())
                            }
                            // A user already followed on the server is treated like a success and
                            // marked complete.
                            ALREADY_FOLLOWING_ON_SERVER, OK -> {
                                // The mark lasts until the next successful refresh clears
                                // completeIds.
                                completeIds += relationId
                                viewState.setCompleteIds(completeIds.copy())
                                progressIds -= relationId
                                viewState.setProgressIds(progressIds.copy())
                            }
                            else -> TODO()
                        }
                    }, {
                        // Stream errors get the same cleanup as error results, so the user leaves
                        // progressIds on every outcome.
                        disableFlag(flag)
                        progressIds -= relationId
                        viewState.setProgressIds(progressIds.copy())
                        Sticker.e(TAG, "reffolow deceived user", it)
                        if (it is BackendException) {
                            viewState.setReffolowError(MvpDeceivedUsersView.REFFOLOW_ERROR_BACKEND)
                        } else if (it is IOException) {
                            viewState.setReffolowError(MvpDeceivedUsersView.REFFOLOW_ERROR_IO)
                        } else {
                            viewState.setReffolowError(MvpDeceivedUsersView.REFFOLOW_ERROR_SMT_WENT_WRONG)
                        }
                    })
            attachSubscription(flag, true, subscription)
        }
    }

    companion object {

        /**
         * Tag passed to Sticker for every log entry of this presenter.
         */
        val TAG = "MvpDeceivedUsersPresenter"
        /**
         * Flag names for the base presenter; REFFOLOW_FLAG is only a prefix, completed per user by
         * the relationId.
         */
        private val UPDATE_FLAG = "update"
        private val LOAD_FLAG = "load"
        private val REFFOLOW_FLAG = "reffolow"
    }
}
