/*
 * Presents a paged list of followed users and lets the user unfollow them, reporting every state
 * change to the view through viewState. The first page is fetched when a view attaches and nothing
 * has been loaded yet, or when update is called; loadMore then asks for later pages, using the
 * last user's relationId as the cursor. Each running request is tied to a string flag, so an
 * update cancels a page load in flight, and every unfollow has its own flag per relation id. Two
 * id sets track unfollows in progress and unfollows completed, and the view receives them through
 * copy() after each change.
 */
package com.prinevo.sociali.activities.relations.fragments.followedUsers

import com.arellomobile.mvp.InjectViewState
import com.elbedor.sticker.Sticker
import com.prinevo.neutrinosdk.clients.result.StopFollowingResult
import com.prinevo.neutrinosdk.server.exceptions.BackendException
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowedUser
import com.prinevo.sociali.RxClient
import com.prinevo.sociali.mvp.RxMvpPresenter
import com.prinevo.sociali.storage.MemoryCacheCore
import java.io.IOException
import java.util.ArrayList
import java.util.HashSet

@InjectViewState
class MvpFollowedUsersPresenter : RxMvpPresenter<MvpFollowedUsersView>() {

    /**
     * Becomes true once a fetch returns at least one user; it decides whether attaching refetches
     * and whether a failed update empties the list.
     */
    private var hasUsers = false
    /**
     * Set from pack.isHasNext and checked first by loadMore, so a false value stops further
     * paging.
     */
    private var hasNextPage = false
    /**
     * Relation ids whose unfollow request is still running; the view shows progress for these.
     */
    private val unfollowingIds: HashSet<Long> = hashSetOf()
    /**
     * Relation ids unfollowed successfully; it is cleared on every successful update and kept
     * across page loads.
     */
    private val unfollowedIds: HashSet<Long> = hashSetOf()
    /**
     * Paging cursor: the relationId of the last user received, or NO_ID when there is nothing to
     * continue from.
     */
    private var nextRelationId: Long = MemoryCacheCore.NO_ID

    override fun attachView(view: MvpFollowedUsersView) {
        super.attachView(view)

        // A reattach after users were loaded keeps the current list instead of fetching it again.
        if (hasUsers.not()) {
            fetchUsers(false)
        }

    }

    fun update() {
        // Unlike the fetch started on attach, an explicit update also reports IO errors to the
        // view.
        fetchUsers(true)
    }

    private fun fetchUsers(showErrors: Boolean) {

        // An update already running turns this call into a no-op.
        if (!getFlag(FLAG_UPDATE)) {

            if (getFlag(FLAG_LOAD)) {
                // A running page load is cancelled so its result cannot be appended to a list that
                // is about to be replaced.
                unsubscribe(FLAG_LOAD)

                disableFlag(FLAG_LOAD)
                viewState.setLoadMoreStatus(MvpFollowedUsersView.LOAD_MORE_STATUS_STOP)
            }

            enableFlag(FLAG_UPDATE)
            viewState.setUpdateStatus(MvpFollowedUsersView.UPDATE_STATUS_START)

            attachSubscription(
                FLAG_UPDATE,
                RxClient.followedUsersAsync(MemoryCacheCore.NO_ID)
                    .subscribe({ pack ->

                        disableFlag(FLAG_UPDATE)
                        viewState.setUpdateStatus(MvpFollowedUsersView.UPDATE_STATUS_STOP)

                        val followedUsers = pack.followedUsers
                        if (followedUsers.isEmpty()) {
                            hasUsers = false
                            hasNextPage = false
                            nextRelationId = MemoryCacheCore.NO_ID
                        } else {
                            hasUsers = true
                            hasNextPage = pack.isHasNext
                            nextRelationId = followedUsers.last().relationId
                        }

                        // A full reload starts the completed-unfollow marks over, and the view is
                        // told before it receives the new users.
                        unfollowedIds.clear()

                        viewState.setCompleteIds(unfollowedIds.copy())
                        viewState.setHasNext(hasNextPage)
                        viewState.setUsers(followedUsers)

                    }, { throwable ->

                        disableFlag(FLAG_UPDATE)
                        viewState.setUpdateStatus(MvpFollowedUsersView.UPDATE_STATUS_STOP)

                        // On failure any loaded list is kept; only when nothing was loaded does
                        // the view get an empty list, so it can leave its loading state.
                        if (!hasUsers) {
                            viewState.setUsers(ArrayList())
                        }

                        Sticker.e(TAG, "update followed users", throwable)

                        // IO errors are shown only when showErrors is true; backend and other
                        // errors are always reported.
                        if (throwable is IOException) {
                            if (showErrors) {
                                viewState.setUpdateError(MvpFollowedUsersView.UPDATE_ERROR_IO)
                            }
                        } else if (throwable is BackendException) {
                            viewState.setUpdateError(MvpFollowedUsersView.UPDATE_ERROR_BACKEND)
                        } else {
                            viewState.setUpdateError(MvpFollowedUsersView.UPDATE_ERROR_SMT_WENT_WRONG)
                        }

                    })
            )

        }
    }

    fun loadMore() {
        // Paging needs a next page and no page load or update already in progress.
        if (!hasNextPage || getFlag(FLAG_LOAD) || getFlag(FLAG_UPDATE))
            return

        enableFlag(FLAG_LOAD)
        viewState.setLoadMoreStatus(MvpFollowedUsersView.LOAD_MORE_STATUS_START)

        attachSubscription(
            FLAG_LOAD,
            true,
            RxClient.followedUsersAsync(nextRelationId)
                .subscribe({ pack ->

                    disableFlag(FLAG_LOAD)
                    viewState.setLoadMoreStatus(MvpFollowedUsersView.LOAD_MORE_STATUS_STOP)

                    val followedUsers = pack.followedUsers
                    if (followedUsers.isEmpty()) {
                        // An empty page keeps hasUsers true if a cursor was set, for example
                        // nextRelationId 57 gives true; only a NO_ID cursor gives false.
                        hasUsers = nextRelationId != MemoryCacheCore.NO_ID
                        hasNextPage = false
                        nextRelationId = MemoryCacheCore.NO_ID
                    } else {
                        hasUsers = true
                        hasNextPage = pack.isHasNext
                        nextRelationId = followedUsers.last().relationId
                    }

                    viewState.setHasNext(hasNextPage)
                    // Appends to the list shown, whereas the update path replaces it.
                    viewState.addUsers(followedUsers)

                }, { throwable ->

                    disableFlag(FLAG_LOAD)
                    viewState.setLoadMoreStatus(MvpFollowedUsersView.LOAD_MORE_STATUS_STOP)

                    Sticker.e(TAG, "load more followed users", throwable)

                    if (throwable is IOException) {
                        viewState.setLoadMoreError(MvpFollowedUsersView.LOAD_MORE_ERROR_IO)
                    } else if (throwable is BackendException) {
                        viewState.setLoadMoreError(MvpFollowedUsersView.LOAD_MORE_ERROR_BACKEND)
                    } else {
                        viewState.setLoadMoreError(MvpFollowedUsersView.LOAD_MORE_ERROR_SMT_WENT_WRONG)
                    }

                })
        )
    }

    fun unfollow(user: FollowedUser) {
        val relationId = user.relationId
        // Per-relation flag, for example relationId 42 gives "unfollow_42", so one user cannot be
        // unfollowed twice at once while different users can.
        val flag = "${FLAG_UNFOLLOW}_$relationId"
        if (getFlag(flag))
            return
        enableFlag(flag)
        unfollowingIds.add(relationId)
        viewState.setProgressIds(unfollowingIds.copy())
        attachSubscription(
            flag,
            true,
            RxClient.unfollowAsync(user)
                .subscribe({ result ->

                    when (result!!) {
                        // NOT_FOLLOWING_ON_BACKEND counts as success, since the user is no longer
                        // followed either way.
                        StopFollowingResult.OK,
                        StopFollowingResult.NOT_FOLLOWING_ON_BACKEND -> {
                            unfollowedIds.add(relationId)
                            viewState.setCompleteIds(unfollowedIds.copy())
                        }
                        StopFollowingResult.NOT_ENOUGH_POINTS ->
                            viewState.setUnfollowError(MvpFollowedUsersView.UNFOLLOW_ERROR_NOT_ENOUGH_POINTS)
                        StopFollowingResult.PARSE_EXCEPTION ->
                            viewState.setUnfollowError(MvpFollowedUsersView.UNFOLLOW_ERROR_PARSE)
                        StopFollowingResult.IO_EXCEPTION ->
                            viewState.setUnfollowError(MvpFollowedUsersView.UNFOLLOW_ERROR_IO)
                        StopFollowingResult.BACKEND_EXCEPTION ->
                            viewState.setUnfollowError(MvpFollowedUsersView.UNFOLLOW_ERROR_BACKEND)
                        else -> TODO()
                    }

                    // The flag and progress mark are cleared only after the result has been
                    // handled.
                    disableFlag(flag)
                    unfollowingIds.remove(relationId)
                    viewState.setProgressIds(unfollowingIds.copy())

                }, { throwable ->
                    disableFlag(flag)
                    // The error path does the same cleanup as the success path, so the row leaves
                    // its progress state either way.
                    unfollowingIds.remove(relationId)
                    viewState.setProgressIds(unfollowingIds.copy())

                    Sticker.e(TAG, "unfollow followed user", throwable)

                    if (throwable is IOException) {
                        viewState.setUnfollowError(MvpFollowedUsersView.UNFOLLOW_ERROR_IO)
                    } else if (throwable is BackendException) {
                        viewState.setUnfollowError(MvpFollowedUsersView.UNFOLLOW_ERROR_BACKEND)
                    } else {
                        viewState.setUnfollowError(MvpFollowedUsersView.UNFOLLOW_ERROR_SMT_WENT_WRONG)
                    }

                }))
    }

    companion object {
        /**
         * Tag passed to Sticker.e for every error logged here.
         */
        const val TAG = "UnfollowUserPresenter"

        /**
         * Flag keys; FLAG_UNFOLLOW is only a prefix, joined with a relation id in unfollow.
         */
        private const val FLAG_UPDATE = "update"
        private const val FLAG_LOAD = "load"
        private const val FLAG_UNFOLLOW = "unfollow"
    }
}
