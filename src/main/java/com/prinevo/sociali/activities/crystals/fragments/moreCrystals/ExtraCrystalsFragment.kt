/*
 * Builds the screen that offers extra crystals: a TapJoy offerwall card, a promo code card and a
 * crystal transfer card, shown behind a ScreenPreloader. initViews creates the
 * TapJoyControllerImpl with this fragment as its TapJoyView, and the fragment's lifecycle then
 * drives it: onCreate there, onStart and onStop with the fragment, and onDestroy when the view
 * goes away. The controller reports back through setConnectionStatus, setOfferwallContentStatus
 * and onGottenLikePoints, which enable or disable the TapJoy button and card together and set the
 * button label. User points are reloaded on view creation only when automatic content updates are
 * on in settings.
 */
package com.prinevo.sociali.activities.crystals.fragments.moreCrystals

import android.graphics.drawable.Drawable
import android.support.v7.widget.CardView
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.ViewAnimator

import com.dorteza.android.common.fragmetns.ViewFragment
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.prinevo.sociali.R
import com.prinevo.sociali.RxClient
import com.prinevo.sociali.activities.crystals.fragments.moreCrystals.promoCodes.UsePromoCodeHostedView
import com.prinevo.sociali.activities.crystals.fragments.moreCrystals.tapjoy.TapJoyController
import com.prinevo.sociali.activities.crystals.fragments.moreCrystals.tapjoy.TapJoyControllerImpl
import com.prinevo.sociali.activities.crystals.fragments.moreCrystals.tapjoy.TapJoyView
import com.prinevo.sociali.activities.crystals.fragments.moreCrystals.transferCrystals.TransferCrystalsHostedView
import com.prinevo.sociali.activities.settings.SettingsManager
import com.prinevo.sociali.base.ScreenPreloader
import com.prinevo.sociali.base.fragments.MvpBaseFragment

import utils.SpannableTools

class ExtraCrystalsFragment : MvpBaseFragment(), TapJoyView {
    private lateinit var screenPreloader: ScreenPreloader
    private lateinit var tapJoyController: TapJoyController

    private lateinit var usePromoCodeHostedView: UsePromoCodeHostedView
    private lateinit var transferCrystalsHostedView: TransferCrystalsHostedView

    /**
     * Created on first use and then reused for both the description text and the reward snackbar.
     */
    val crystal: Drawable by lazy {
        VectorDrawableCompatHelper.get(R.drawable.ic_crystal_accent_24dp, this, true)
    }

    private val tapJoyDescriptionTextView by findLazy<TextView>(R.id.tapJoyShortDescriptionTextView)
    private val tapJoyCardView by findLazy<CardView>(R.id.tapJoyCardView)
    private val tapJoyButton by findLazy<Button>(R.id.tapJoyButton)
    /**
     * A getter rather than a stored value, so the setting is read again each time it is used.
     */
    private val shouldUpdateContent get() = SettingsManager.isAutomaticUpdateScreenContent

    override fun createView(): View {
        return inflate(R.layout.frag_more_crystals)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // onStart, onStop and onDestroyView all call the controller, so they depend on initViews
        // running first; touching an unset lateinit throws.
        tapJoyController = TapJoyControllerImpl(baseActivity, this)
        tapJoyController.onCreate()
        screenPreloader = ScreenPreloader(find<ViewAnimator>(R.id.stateChanger), find(R.id.stateChangeButton),
                find(R.id.preloadContentView), this, ViewFragment.PRELOAD_TIMEOUT_MILLIS)
        screenPreloader.init()
        // The button and the whole card share one listener, so tapping either opens the offerwall,
        // and the status callbacks always enable or disable the two together.
        val listener = View.OnClickListener { tapJoyController.showOfferwall() }
        tapJoyButton.setOnClickListener(listener)
        tapJoyCardView.setOnClickListener(listener)
        val string = getString(R.string.tapjoyShortDescription)
        // The "[crystal]" token in the resource text and the crystal drawable go to withImage;
        // onGottenLikePoints follows the same pattern with its own "[crystals]" token.
        val spannable = SpannableTools.withImage(string, "[crystal]", crystal)
        // SPANNABLE keeps the text in a form that holds the image span.
        tapJoyDescriptionTextView.setText(spannable, TextView.BufferType.SPANNABLE)

        usePromoCodeHostedView = UsePromoCodeHostedView(find(R.id.promoCodesCardView))
        transferCrystalsHostedView = TransferCrystalsHostedView(find(R.id.transferCrystalsCardView))

        addHostedView(usePromoCodeHostedView)
        addHostedView(transferCrystalsHostedView)

        // When the setting is off, the points are not reloaded here.
        if (shouldUpdateContent) {
            RxClient.global.loadUserPoints()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The controller is torn down here to pair with the onCreate in initViews, so each new
        // view gets a fresh controller.
        screenPreloader.destroy()
        tapJoyController.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        tapJoyController.onStart()
    }

    override fun onStop() {
        super.onStop()
        tapJoyController.onStop()
    }

    /**
     * Only CONNECTED enables the button and card. DISCONNECTED and IN_PROGRESS both disable them
     * and differ only in the button label.
     */
    override fun setConnectionStatus(status: TapJoyView.ConnectionStatus) {
        when (status) {
            TapJoyView.ConnectionStatus.DISCONNECTED -> {
                tapJoyButton.isEnabled = false
                tapJoyCardView.isEnabled = false
                tapJoyButton.setText(R.string.isUnavailable)
            }
            TapJoyView.ConnectionStatus.IN_PROGRESS -> {
                tapJoyButton.isEnabled = false
                tapJoyCardView.isEnabled = false
                tapJoyButton.setText(R.string.pleaseWait)
            }
            TapJoyView.ConnectionStatus.CONNECTED -> {
                tapJoyButton.isEnabled = true
                tapJoyCardView.isEnabled = true
                tapJoyButton.setText(R.string.begin)
            }
        }
    }

    /**
     * UNAVAILABLE keeps the button and card enabled, so another tap calls showOfferwall again, and
     * also shows an error snackbar. Only IN_PROGRESS disables them.
     */
    override fun setOfferwallContentStatus(status: TapJoyView.OfferwallContentStatus) {
        when (status) {
            TapJoyView.OfferwallContentStatus.AVAILABLE -> {
                tapJoyButton.isEnabled = true
                tapJoyCardView.isEnabled = true
                tapJoyButton.setText(R.string.begin)
            }
            TapJoyView.OfferwallContentStatus.UNAVAILABLE -> {
                tapJoyButton.isEnabled = true
                tapJoyCardView.isEnabled = true
                tapJoyButton.setText(R.string.begin)
                showSnackbar(R.string.msg_something_went_wrong)
            }
            TapJoyView.OfferwallContentStatus.IN_PROGRESS -> {
                tapJoyButton.isEnabled = false
                tapJoyCardView.isEnabled = false
                tapJoyButton.setText(R.string.pleaseWait)
            }
        }
    }

    override fun onGottenLikePoints(amount: Int) {
        // For example, an amount of 25 builds "<you_have_gotten> 25 [crystals]", and the trailing
        // token is handed to withImage with the crystal drawable.
        showSnackbar(SpannableTools.withImage(getString(R.string.you_have_gotten) + " $amount [crystals]", "[crystals]", crystal))
    }
}
