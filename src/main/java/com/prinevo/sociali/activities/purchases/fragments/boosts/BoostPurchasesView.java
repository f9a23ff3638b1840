/*
 * Empty MvpView subtype, so presenters bound to it send no view commands.
 */
package com.prinevo.sociali.activities.purchases.fragments.boosts;

import com.arellomobile.mvp.MvpView;

public interface BoostPurchasesView extends MvpView {
}
