/*
 * Drives the deceivers screen: it loads the first page of deceivers, pages further with a cursor
 * id, and sends punish requests. Progress, results, errors and the collected energy are pushed
 * into the view state. Each request is guarded by a named flag and its subscription is attached
 * under that flag, so a repeat call while one runs is ignored. A full reload cancels a running
 * page load and resets the energy and punished ids, and load-more is refused while a reload runs.
 */
package com.prinevo.sociali.activities.deceivers

import com.arellomobile.mvp.InjectViewState
import com.elbedor.sticker.Sticker
import com.prinevo.neutrinosdk.server.exceptions.BackendException
import com.prinevo.neutrinosdk.server.workers.top.data.Deceiver
import com.prinevo.neutrinosdk.server.workers.top.data.DeceiversPack
import com.prinevo.neutrinosdk.server.workers.top.punishDeceiver.PunishDeceiverResult
import com.prinevo.sociali.RxClient
import com.prinevo.sociali.mvp.RxMvpPresenter
import com.prinevo.sociali.storage.MemoryCacheCore
import java.io.IOException

@InjectViewState
class MvpDeceiversPresenter : RxMvpPresenter<MvpDeceiversView>() {
    companion object {
        const val TAG = "MvpDeceiversPresenter"
        private const val UPDATE_FLAG = "update"
        private const val LOAD_FLAG = "load"
        private const val PUNISH_FLAG = "punish"
    }

    /**
     * True once a reload has returned at least one deceiver; until then attachView starts a new
     * load.
     */
    private var loaded = false
    /**
     * Taken from the last page's isHasNext; loadMore does nothing while this is false.
     */
    private var hasNextPage = false
    /**
     * Energy summed from successful punishments since the last full reload.
     */
    private var gotEnergy = 0
    /**
     * Ids with a punish request in flight, shown as progress in the view.
     */
    private val punishingIds = hashSetOf<Long>()
    /**
     * Ids the server reported as punished or already punished, shown as complete.
     */
    private val punishedIds = hashSetOf<Long>()
    /**
     * Paging cursor: the id of the last deceiver received, or NO_ID when there is no page to
     * continue from.
     */
    private var lastDeceiverId: Long = MemoryCacheCore.NO_ID

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setGotEnergy(gotEnergy)
    }

    override fun attachView(view: MvpDeceiversView?) {
        super.attachView(view)
        if (!loaded) loadDeceivers(false)
    }

    fun punish(user: Deceiver) {
        val id = user.id
        // The flag is per user, so punishing user 42 uses punish_42. Different users can be
        // punished at the same time, while a repeat click on the same user is ignored.
        val flag = "${PUNISH_FLAG}_$id"
        if (!getFlag(flag)) {
            enableFlag(flag)
            punishingIds.add(id)
            viewState.setProgressIds(punishingIds.copy())
            val subscription = RxClient.punishDeceiverAsync(id).subscribe(
                    { result: PunishDeceiverResult? -> onPunishResult(result, flag, id) },
                    { error: Throwable? -> onPunishError(error, flag, id) })
            attachSubscription(flag, true, subscription)
        }
    }

    fun update() {
        loadDeceivers(true)
    }

    /**
     * Starts a reload of the first page unless one is already running. A running load-more is
     * cancelled first, because its cursor points into the list being replaced. showError is false
     * for the automatic load on attach, which hides network errors.
     */
    private fun loadDeceivers(showError: Boolean) {
        if (!getFlag(UPDATE_FLAG)) {
            if (getFlag(LOAD_FLAG)) {
                unsubscribe(LOAD_FLAG)
                disableFlag(LOAD_FLAG)
                viewState.setLoadMoreStatus(MvpDeceiversView.LOAD_MORE_STATUS_STOP)
            }
            enableFlag(UPDATE_FLAG)
            viewState.setUpdateStatus(MvpDeceiversView.UPDATE_STATUS_START)
            val subscription = RxClient.loadDeceiversUsersAsync(MemoryCacheCore.NO_ID).subscribe(
                    { pack: DeceiversPack? -> onDeceiversLoaded(pack) },
                    { error: Throwable? -> onDeceiversLoadError(error, showError) })
            attachSubscription(UPDATE_FLAG, true, subscription)
        }
    }

    /**
     * Fetches the page after lastDeceiverId. It is skipped when no next page is known, when a page
     * load is running or when a reload is running.
     */
    fun loadMore() {
        if (hasNextPage && !getFlag(LOAD_FLAG) && !getFlag(UPDATE_FLAG)) {
            enableFlag(LOAD_FLAG)
            viewState.setLoadMoreStatus(MvpDeceiversView.LOAD_MORE_STATUS_START)
            val subscription = RxClient.loadDeceiversUsersAsync(lastDeceiverId).subscribe(
                    { pack: DeceiversPack? -> onMoreDeceiversLoaded(pack) },
                    { error: Throwable? -> onMoreDeceiversLoadError(error) })
            attachSubscription(LOAD_FLAG, true, subscription)
        }
    }

    /**
     * Both OK and ALREADY_PUNISHED mark the id complete, but only OK adds to gotEnergy. Any other
     * result, or null, only reports a generic error. In every branch the id leaves the progress
     * set at the end.
     */
    private fun onPunishResult(result: PunishDeceiverResult?, flag: String, id: Long) {
        disableFlag(flag)
        if (result != null) {
            when (result) {
                PunishDeceiverResult.OK -> {
                    punishedIds.add(id)
                    viewState.setCompleteIds(punishedIds.copy())
                    // Example: gotEnergy 5 and a pack reporting 3 gives 8, which the view then
                    // shows.
                    gotEnergy += result.pack.gotEnergy.toInt()
                    viewState.setGotEnergy(gotEnergy)
                }
                PunishDeceiverResult.ALREADY_PUNISHED -> {
                    punishedIds.add(id)
                    viewState.setCompleteIds(punishedIds.copy())
                }
                else -> {
                    viewState.setCompleteIds(punishedIds.copy())
                    viewState.setPunishDeceiverError(MvpDeceiversView.PUNISH_DECEIVER_ERROR_SMT_WENT_WRONG)
                }
            }
        } else {
            viewState.setCompleteIds(punishedIds.copy())
            viewState.setPunishDeceiverError(MvpDeceiversView.PUNISH_DECEIVER_ERROR_SMT_WENT_WRONG)
        }
        punishingIds.remove(id)
        viewState.setProgressIds(punishingIds.copy())
    }

    /**
     * Clears the progress entry before reporting. IOException and BackendException get their own
     * error codes and anything else gets the generic one, while the punished set is sent again
     * unchanged.
     */
    private fun onPunishError(error: Throwable?, flag: String, id: Long) {
        disableFlag(flag)
        punishingIds.remove(id)
        viewState.setProgressIds(punishingIds.copy())
        Sticker.e(TAG, "punish deceiver", error)
        when (error) {
            is IOException -> {
                viewState.setCompleteIds(punishedIds.copy())
                viewState.setPunishDeceiverError(MvpDeceiversView.PUNISH_DECEIVER_ERROR_IO)
            }
            is BackendException -> {
                viewState.setCompleteIds(punishedIds.copy())
                viewState.setPunishDeceiverError(MvpDeceiversView.PUNISH_DECEIVER_ERROR_BACKEND)
            }
            else -> {
                viewState.setCompleteIds(punishedIds.copy())
                viewState.setPunishDeceiverError(MvpDeceiversView.PUNISH_DECEIVER_ERROR_SMT_WENT_WRONG)
            }
        }
    }

    /**
     * A full reload replaces the list, so the energy total and the punished ids start again from
     * zero. An empty first page leaves loaded false, so the next attachView tries again.
     */
    private fun onDeceiversLoaded(pack: DeceiversPack?) {
        disableFlag(UPDATE_FLAG)
        viewState.setUpdateStatus(MvpDeceiversView.UPDATE_STATUS_STOP)
        val deceivers = pack!!.deceivers
        if (deceivers.isEmpty()) {
            loaded = false
            hasNextPage = false
            lastDeceiverId = MemoryCacheCore.NO_ID
        } else {
            loaded = true
            hasNextPage = pack.isHasNext
            lastDeceiverId = deceivers.last().id
        }
        gotEnergy = 0
        punishedIds.clear()
        viewState.setCompleteIds(punishedIds.copy())
        viewState.setHasMore(hasNextPage)
        viewState.setUsers(deceivers)
        viewState.setGotEnergy(gotEnergy)
    }

    private fun onDeceiversLoadError(error: Throwable?, showError: Boolean) {
        disableFlag(UPDATE_FLAG)
        viewState.setUpdateStatus(MvpDeceiversView.UPDATE_STATUS_STOP)
        // A list already on screen is kept; only a screen that never loaded is given an empty
        // list.
        if (!loaded) {
            viewState.setUsers(arrayListOf())
        }
        Sticker.e(TAG, "update deceivers", error)
        // Network errors reach the view only when showError is set, while backend and other errors
        // always do.
        when (error) {
            is IOException -> if (showError) viewState.setUpdateError(MvpDeceiversView.UPDATE_ERROR_IO)
            is BackendException -> viewState.setUpdateError(MvpDeceiversView.UPDATE_ERROR_BACKEND)
            else -> viewState.setUpdateError(MvpDeceiversView.UPDATE_ERROR_SMT_WENT_WRONG)
        }
    }

    private fun onMoreDeceiversLoaded(pack: DeceiversPack?) {
        disableFlag(LOAD_FLAG)
        viewState.setLoadMoreStatus(MvpDeceiversView.LOAD_MORE_STATUS_STOP)
        val deceivers = pack!!.deceivers
        if (deceivers.isEmpty()) {
            // An empty page that followed a known cursor keeps loaded true; with cursor NO_ID it
            // means nothing was loaded. Either way paging stops and the cursor is reset.
            loaded = lastDeceiverId != MemoryCacheCore.NO_ID
            hasNextPage = false
            lastDeceiverId = MemoryCacheCore.NO_ID
        } else {
            loaded = true
            hasNextPage = pack.isHasNext
            lastDeceiverId = deceivers.last().id
        }
        // Ids arriving in this page are dropped from the punished set. For example, punished {7,
        // 9} and a page containing 9 leaves {7}. The view is updated only if the set changed.
        if (punishedIds.removeAll(deceivers.map { deceiver -> deceiver.id })) {
            viewState.setCompleteIds(punishedIds.copy())
        }
        viewState.setHasMore(hasNextPage)
        viewState.addUsers(deceivers)
    }

    /**
     * Unlike reload errors, load-more reports network errors every time.
     */
    private fun onMoreDeceiversLoadError(error: Throwable?) {
        disableFlag(LOAD_FLAG)
        viewState.setLoadMoreStatus(MvpDeceiversView.LOAD_MORE_STATUS_STOP)
        Sticker.e(TAG, "load more deceivers", error)
        when (error) {
            is IOException -> viewState.setLoadMoreError(MvpDeceiversView.LOAD_MORE_ERROR_IO)
            is BackendException -> viewState.setLoadMoreError(MvpDeceiversView.LOAD_MORE_ERROR_BACKEND)
            else -> viewState.setLoadMoreError(MvpDeceiversView.LOAD_MORE_ERROR_SMT_WENT_WRONG)
        }
    }
}
