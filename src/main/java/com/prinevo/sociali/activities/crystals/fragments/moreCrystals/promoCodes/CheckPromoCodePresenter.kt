/*
 * Sends one promo code at a time to the backend and turns the outcome into view callbacks.
 * usePromocode ignores the placeholder code and any call made while a request is pending.
 * Otherwise it tells the view a request started and subscribes to RxClient.usePromoCodeAsync. Each
 * result value is mapped to onSuccess or to the matching onFailure error, and a thrown error
 * becomes SMT_WENT_WRONG. Both callbacks clear isUsing, and the subscription goes to
 * attachSubscription.
 */
package com.prinevo.sociali.activities.crystals.fragments.moreCrystals.promoCodes

import com.arellomobile.mvp.InjectViewState
import com.prinevo.neutrinosdk.server.workers.common.promo.data.PromoCode
import com.prinevo.neutrinosdk.server.workers.common.promo.use.UsePromoCodeResult
import com.prinevo.neutrinosdk.server.workers.common.promo.use.UsePromoCodeResult.*
import com.prinevo.sociali.activities.crystals.fragments.moreCrystals.promoCodes.CheckPromocodeView.Error
import com.prinevo.sociali.RxClient
import com.prinevo.sociali.mvp.RxMvpPresenter
import rx.SingleSubscriber

@InjectViewState
class CheckPromoCodePresenter : RxMvpPresenter<CheckPromocodeView>() {
    // Set while a request is running, so a second one is not started
    private var isUsing = false

    fun usePromocode(promoCode: PromoCode) {
        // The check uses identity (!==), so only the companion's own instance is skipped; a
        // separately built PromoCode with the same text is still sent.
        if (promoCode !== FAKE_PROMO_CODE && !isUsing) {
            isUsing = true
            viewState.onStartUsingPromocode()
            val subscription = RxClient
                    .usePromoCodeAsync(promoCode)
                    .subscribe(object : SingleSubscriber<UsePromoCodeResult>() {
                        override fun onSuccess(result: UsePromoCodeResult) {
                            // The flag is cleared before the view is notified, so a new call made
                            // from the view's handler is not ignored.
                            isUsing = false
                            when (result) {
                                UsePromoCodeResult.OK -> {
                                    // Only the OK result's afterUsePromoPack is read; the benefits
                                    // it holds are passed to the view unchanged.
                                    val gotBenefits = result.afterUsePromoPack.gotBenefits
                                    viewState.onSuccess(gotBenefits)
                                }
                                NO_SUCH_PROMO_CODE -> viewState.onFailure(Error.NO_SUCH_PROMO_CODE)
                                IS_NOT_ACTIVE -> viewState.onFailure(Error.IS_NOT_ACTIVE)
                                ALREADY_USED -> viewState.onFailure(Error.ALREADY_USED)
                                NO_FREE_SLOTS -> viewState.onFailure(Error.NO_FREE_SLOTS)
                                IO_EXCEPTION -> viewState.onFailure(Error.IO_EXCEPTION)
                                // Any result value not listed above falls through to
                                // SMT_WENT_WRONG.
                                BACKEND_EXCEPTION -> viewState.onFailure(Error.BACKEND_EXCEPTION)
                                else -> viewState.onFailure(Error.SMT_WENT_WRONG)
                            }
                        }

                        override fun onError(thr: Throwable) {
                            // The flag is also cleared on error, so a failed request does not
                            // block later attempts.
                            isUsing = false
                            thr.printStackTrace()

                            viewState.onFailure(Error.SMT_WENT_WRONG)
                        }
                    })
            attachSubscription(subscription)
        }
    }

    companion object {
        // Placeholder instance that is never sent to the backend
        val FAKE_PROMO_CODE = PromoCode("fake_promo_code")
    }
}
