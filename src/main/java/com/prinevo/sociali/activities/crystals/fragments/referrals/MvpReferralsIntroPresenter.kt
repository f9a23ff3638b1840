/*
 * Loads the inviter statistics each time a view attaches and tells the view whether the user has
 * invited anyone. update marks START and STOP around the request and, on success, picks the data
 * state from the referral count. On error it only stops the status and logs, so the data state
 * keeps whatever was set before.
 */
package com.prinevo.sociali.activities.crystals.fragments.referrals

import com.arellomobile.mvp.InjectViewState
import com.elbedor.sticker.Sticker
import com.prinevo.sociali.RxClient
import com.prinevo.sociali.mvp.RxMvpPresenter
import com.prinevo.sociali.storage.MemoryCacheCore

@InjectViewState
class MvpReferralsIntroPresenter : RxMvpPresenter<MvpReferralsIntroView>() {

    companion object {
        const val TAG = "MvpReferralsIntroPresenter"
        private const val UPDATE_FLAG = "update"
    }

    override fun attachView(view: MvpReferralsIntroView?) {
        super.attachView(view)
        update()
    }

    fun update() {
        // A call made while a load is still running is ignored, so repeated attaches do not stack
        // requests.
        if (!getFlag(UPDATE_FLAG)) {
            enableFlag(UPDATE_FLAG)
            viewState.setUpdateStatus(MvpReferralsIntroView.UpdateStatus.START)

            val subscription = RxClient.loadInviterDataAsync(MemoryCacheCore.NO_ID).subscribe(
                    {
                        disableFlag(UPDATE_FLAG)
                        viewState.setUpdateStatus(MvpReferralsIntroView.UpdateStatus.STOP)

                        // For example, totalReferrals 0 gives HAS_NOT_INVITED_USERS, while any
                        // other value, such as 3, gives HAS_INVITED_USERS.
                        if (it.inviterStats.totalReferrals == 0) {
                            viewState.setDataState(MvpReferralsIntroView.DataState.HAS_NOT_INVITED_USERS)
                        } else {
                            viewState.setDataState(MvpReferralsIntroView.DataState.HAS_INVITED_USERS)
                        }

                    },
                    {
                        disableFlag(UPDATE_FLAG)
                        viewState.setUpdateStatus(MvpReferralsIntroView.UpdateStatus.STOP)
                        it.printStackTrace()
                        Sticker.e(TAG, "Ошибка загрузки inviter data!", it)
                    }
            )
            attachSubscription(subscription)
        }
    }

}
