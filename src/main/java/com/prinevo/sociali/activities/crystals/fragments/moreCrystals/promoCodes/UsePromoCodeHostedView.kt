/*
 * Wires the promo code input on a hosted screen. Clicking the use button first shows an AdMob ad,
 * then reads the edit text. If the text is not empty, it opens CheckPromoCodeDialog for a new
 * PromoCode in the child fragment manager. Views are looked up under rootView, and the edit text
 * is resolved lazily with its typeface set on first access.
 */
package com.prinevo.sociali.activities.crystals.fragments.moreCrystals.promoCodes

import android.support.annotation.IdRes
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.dorteza.android.common.fragmetns.ObservingFragment
import com.dorteza.android.helpers.TypefaceHelper
import com.prinevo.neutrinosdk.server.workers.common.promo.data.PromoCode
import com.prinevo.sociali.R
import com.prinevo.sociali.application.AdMobAds
import com.prinevo.sociali.base.TypefacePaths

class UsePromoCodeHostedView(val rootView: View) : ObservingFragment.HostedView() {

    private val promoCodeEditText: EditText by findLazy<EditText>(R.id.promoCodeEditText) {
        TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, this)
    }

    init {
        find<Button>(R.id.usePromoCodeButton).setOnClickListener {
            AdMobAds.show()
            val promoCodeText = promoCodeEditText.text.toString()
            // Empty input opens no dialog, but the ad has already been shown by then.
            if (!TextUtils.isEmpty(promoCodeText)) {
                CheckPromoCodeDialog.build(PromoCode(promoCodeText)).show(childFragmentManager, "check_promocode_dialog")
            }
        }
        // Reading promoCodeEditText here triggers the lazy lookup, so the view is resolved during
        // construction.
        TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, promoCodeEditText)
    }

    /**
     * The cast is unchecked, so an id of the wrong view type fails with ClassCastException where
     * the result is used.
     */
    @Suppress("NOTHING_TO_INLINE", "UNCHECKED_CAST")
    private inline fun <T : View> find(@IdRes id: Int): T = rootView.findViewById<View>(id) as T

    // Looks the view up on first access and runs the given setup on it
    private inline fun <T : View> findLazy(@IdRes id: Int, crossinline function: T.() -> Unit): Lazy<T> {
        // Kotlin's default lazy is synchronized, so the lookup and setup run once and the same
        // view is returned afterwards.
        return lazy {
            val view = find<T>(id)
            view.function()
            view
        }
    }
}
