/*
 * Callbacks a promo-code check reports to its view: a start signal, success carrying the
 * GotBenefits, or failure carrying one Error value.
 */
package com.prinevo.sociali.activities.crystals.fragments.moreCrystals.promoCodes;

import com.arellomobile.mvp.MvpView;
import com.prinevo.neutrinosdk.server.workers.common.promo.data.GotBenefits;

public interface CheckPromocodeView extends MvpView {

    enum Error {
        BACKEND_EXCEPTION, NO_SUCH_PROMO_CODE, ALREADY_USED, NO_FREE_SLOTS, IO_EXCEPTION, SMT_WENT_WRONG, IS_NOT_ACTIVE
    }

    void onSuccess(GotBenefits benefits);
    void onFailure(Error error);
    void onStartUsingPromocode();
}
