/*
 * Loads the top-users list and follows a chosen user, passing each request's start, finish, result
 * and mapped error to the view state. Both operations share one pattern keyed by a string id: skip
 * if that id's flag is set, set it, unsubscribe anything stored under the id, start the RxClient
 * call, clear the flag in both callbacks, and store the new subscription under the id. attachView
 * starts the list load, and any throwable carried by a result is logged through Sticker.le.
 */
package com.prinevo.sociali.activities.main.fragments.top

import com.arellomobile.mvp.InjectViewState
import com.elbedor.sticker.Sticker
import com.prinevo.neutrinosdk.clients.result.EarnPointForFollowingResult
import com.prinevo.neutrinosdk.clients.result.EarnPointForFollowingResult.*
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowTask
import com.prinevo.neutrinosdk.server.workers.top.data.TopUser
import com.prinevo.neutrinosdk.server.workers.top.getList.GetTopUsersResult
import com.prinevo.sociali.RxClient
import com.prinevo.sociali.mvp.RxMvpPresenter
import rx.SingleSubscriber
import java.util.concurrent.TimeUnit

@InjectViewState
class TopUsersPresenter : RxMvpPresenter<TopUsersView>() {
    /**
     * Set only in update's OK branch, to true when the returned list is non-empty. Failed loads
     * and empty lists leave it false, so the next attach loads again at once.
     */
    private var isUsersExists = false

    companion object {
        const val TAG = "TopUsersPresenter"
    }

    /**
     * On the first attach, or after no users were loaded, update runs directly. Otherwise the
     * reload goes through runWithIntervalOnly with 60000 ms, under the same key whose timestamp
     * update records after a successful load.
     */
    override fun attachView(view: TopUsersView) {
        super.attachView(view)

        if (!isUsersExists)
            update()
        else
            runWithIntervalOnly("setInviterData", TimeUnit.MINUTES.toMillis(1)) { update() }
    }


    fun subscribe(user: TopUser) {
        // The key joins the user's id and short link, so each user gets a separate busy flag. A
        // second tap on the same user while a request is in flight is ignored, but requests for
        // different users can run side by side.
        val id = "subscribe_${user.id}_${user.userShortLink}"

        if (!getFlag(id)) {
            enableFlag(id)
            // Drops any subscription still stored under this key before the new one is attached at
            // the end of the method.
            unsubscribe(id)
            val task = FollowTask(user.id, user.userShortLink)
            viewState.setSubscribeStep(TopUsersView.SubscribeStepInfo(TopUsersView.SubscribeStep.START, task, false))
            val subscription = RxClient.subscribeOnTopUserAsync(task).subscribe(object : SingleSubscriber<EarnPointForFollowingResult>() {
                override fun onSuccess(result: EarnPointForFollowingResult) {
                    disableFlag(id)
                    // Both already-following cases count as success for the FINISH step, yet the
                    // when below still reports them as errors. For example,
                    // ALREADY_FOLLOWING_ON_SITE yields FINISH with isOk true, then an
                    // ALREADY_FOLLOWING_ON_SITE error. Only GOT_POINT calls onSubscribed.
                    val isOk = result == EarnPointForFollowingResult.GOT_POINT ||
                            result == EarnPointForFollowingResult.ALREADY_FOLLOWING_ON_BACKEND ||
                            result == EarnPointForFollowingResult.ALREADY_FOLLOWING_ON_SITE
                    viewState.setSubscribeStep(TopUsersView.SubscribeStepInfo(TopUsersView.SubscribeStep.FINISH, task, isOk))
                    when (result) {
                        GOT_POINT -> viewState.onSubscribed(user)
                        USER_NOT_IN_TOP -> viewState.setSubscribeError(TopUsersView.SubscribeErrorInfo(TopUsersView.SubscribeErrorType.USER_NOT_IN_TOP, task))
                        ALREADY_FOLLOWING_ON_SITE -> viewState.setSubscribeError(TopUsersView.SubscribeErrorInfo(TopUsersView.SubscribeErrorType.ALREADY_FOLLOWING_ON_SITE, task))
                        ALREADY_FOLLOWING_ON_BACKEND -> viewState.setSubscribeError(TopUsersView.SubscribeErrorInfo(TopUsersView.SubscribeErrorType.ALREADY_FOLLOWING_ON_BACKEND, task))
                        INVALID_PROFILE -> viewState.setSubscribeError(TopUsersView.SubscribeErrorInfo(TopUsersView.SubscribeErrorType.INVALID_PROFILE, task))
                        USER_NOT_FOLLOWED_ERROR -> viewState.setSubscribeError(TopUsersView.SubscribeErrorInfo(TopUsersView.SubscribeErrorType.USER_NOT_FOLLOWED_ERROR, task))
                        USER_PAGE_IS_PRIVATE -> viewState.setSubscribeError(TopUsersView.SubscribeErrorInfo(TopUsersView.SubscribeErrorType.USER_PAGE_IS_PRIVATE, task))
                        // The result's IO_EXCEPTION becomes the view's CONNECTION_ERROR and
                        // BACKEND_EXCEPTION becomes BACKEND_ERROR. Any result not listed falls to
                        // LOGIC_ERROR.
                        IO_EXCEPTION -> viewState.setSubscribeError(TopUsersView.SubscribeErrorInfo(TopUsersView.SubscribeErrorType.CONNECTION_ERROR, task))
                        BACKEND_EXCEPTION -> viewState.setSubscribeError(TopUsersView.SubscribeErrorInfo(TopUsersView.SubscribeErrorType.BACKEND_ERROR, task))
                        PARSE_EXCEPTION -> viewState.setSubscribeError(TopUsersView.SubscribeErrorInfo(TopUsersView.SubscribeErrorType.PARSE_EXCEPTION, task))
                        else -> viewState.setSubscribeError(TopUsersView.SubscribeErrorInfo(TopUsersView.SubscribeErrorType.LOGIC_ERROR, task))
                    }

                    // Any throwable raised while logging is caught and ignored, so it cannot
                    // escape onSuccess after the view has been updated.
                    try {
                        result.throwable?.let {
                            Sticker.le("subscribe error", it)
                        }
                    } catch (t: Throwable) {
                    }
                }

                override fun onError(thr: Throwable) {
                    // The flag is cleared before the view is notified, so the user can retry. A
                    // stream failure always ends as FINISH with isOk false plus SMT_WENT_WRONG.
                    disableFlag(id)
                    thr.printStackTrace()
                    viewState.setSubscribeStep(TopUsersView.SubscribeStepInfo(TopUsersView.SubscribeStep.FINISH, task, false))
                    viewState.setSubscribeError(TopUsersView.SubscribeErrorInfo(TopUsersView.SubscribeErrorType.SMT_WENT_WRONG, task))
                    Sticker.le("subscribe error", thr)
                }
            })
            attachSubscription(id, subscription)
        }

    }

    fun update() {
        // This one id serves as the busy flag, the subscription key and the interval timestamp key
        // read in attachView.
        val id = "setInviterData"
        if (!getFlag(id)) {
            enableFlag(id)
            unsubscribe(id)
            viewState.setUpdateStep(TopUsersView.LoadStep.START)

            val subscription = RxClient.loadTopUsersAsync().subscribe(object : SingleSubscriber<GetTopUsersResult>() {
                override fun onSuccess(result: GetTopUsersResult) {
                    disableFlag(id)
                    viewState.setUpdateStep(TopUsersView.LoadStep.FINISH)
                    when (result) {
                        GetTopUsersResult.OK -> {
                            // Only a successful load records the timestamp used by attachView's
                            // interval check.
                            updateIntervalTimeStamp(id)
                            val topUsers = result.topUsers
                            isUsersExists = topUsers.isNotEmpty()
                            viewState.setUsers(topUsers)
                        }
                        GetTopUsersResult.IO_EXCEPTION -> viewState.setUpdateError(TopUsersView.UpdateErrorInfo(TopUsersView.UpdateErrorType.CONNECTION_ERROR, result.throwable))
                        // Only IO and backend errors pass the result's throwable to the view.
                        // Other non-OK results are reported as LOGIC_ERROR without it.
                        GetTopUsersResult.BACKEND_EXCEPTION -> viewState.setUpdateError(TopUsersView.UpdateErrorInfo(TopUsersView.UpdateErrorType.BACKEND_ERROR, result.throwable))
                        else -> viewState.setUpdateError(TopUsersView.UpdateErrorInfo(TopUsersView.UpdateErrorType.LOGIC_ERROR))
                    }

                    try {
                        result.throwable?.let {
                            Sticker.le("setInviterData error", it)
                        }
                    } catch (t: Throwable) {
                    }
                }

                override fun onError(thr: Throwable) {
                    disableFlag(id)
                    thr.printStackTrace()
                    viewState.setUpdateStep(TopUsersView.LoadStep.FINISH)
                    viewState.setUpdateError(TopUsersView.UpdateErrorInfo(TopUsersView.UpdateErrorType.SMT_WENT_WRONG, thr))
                    Sticker.le("setInviterData error", thr)
                }
            })
            // Storing the subscription under the id lets the next call's unsubscribe(id) find it.
            attachSubscription(id, subscription)
        }

    }
}
