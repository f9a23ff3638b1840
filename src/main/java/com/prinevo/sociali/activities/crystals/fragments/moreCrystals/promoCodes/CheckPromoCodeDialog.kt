/*
 * Shows a dialog that redeems one promo code through the injected presenter and reports the
 * outcome. build() stores the code in the arguments. The lazy promoCode reads it back on first use
 * in onStart, which then starts redemption. The presenter calls back onStartUsingPromocode to show
 * the loading layout, then either onSuccess, which shows the credited crystals in a snackbar, or
 * onFailure.
 */
package com.prinevo.sociali.activities.crystals.fragments.moreCrystals.promoCodes

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.view.View

import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.prinevo.neutrinosdk.server.workers.common.promo.data.GotBenefits
import com.prinevo.neutrinosdk.server.workers.common.promo.data.PromoCode
import com.prinevo.sociali.R
import com.prinevo.sociali.utils.ToastHelper

import utils.SpannableTools

/**
 * Redeems the promo code passed through build() as soon as the dialog starts, then dismisses
 * itself on every result but a connection error, which offers a retry.
 */
class CheckPromoCodeDialog : AbsCheckPromocodeDialog() {
    // Falls back to the presenter's fake code when the arguments carry no promo code
    private val promoCode: PromoCode? by lazy {
        // The arguments bundle is not null-checked here, so the dialog must be created through
        // build(). If the key is missing, or the value is not a PromoCode, the dialog shows a
        // developer toast, dismisses itself and falls back to the fake code.
        if (arguments.containsKey(promoCodeArgumentKey)) {
            val promoCode = arguments.getSerializable(promoCodeArgumentKey) as? PromoCode
            promoCode ?: run {
                ToastHelper.showDeveloperToast("promo code does not exists!")
                dismiss()
                CheckPromoCodePresenter.FAKE_PROMO_CODE
            }
        } else {
            ToastHelper.showDeveloperToast("promo code does not exists!")
            dismiss()
            CheckPromoCodePresenter.FAKE_PROMO_CODE
        }
    }

    companion object {
        private val promoCodeArgumentKey = "promo_code"
        /**
         * The code is stored under the same key the lazy promoCode reads, so both must use
         * promoCodeArgumentKey.
         */
        fun build(promoCode: PromoCode): CheckPromoCodeDialog {
            val bundle = Bundle()
            bundle.putSerializable(promoCodeArgumentKey, promoCode)
            val dialog = CheckPromoCodeDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Must stay true because onStart and the retry listener both call presenter.
     */
    override val isShouldInjectsPresenters: Boolean
        get() = true

    /**
     * No custom content view is supplied. The dialog shows only the inherited loading and message
     * layouts.
     */
    override fun createContentView(): Nothing? {
        return null
    }

    override fun onDialogViewCreated(rootView: View) {
        super.onDialogViewCreated(rootView)
        setPositiveButtonText(R.string.ok)
        setPositiveClickListener(View.OnClickListener { dismiss() })
        // The OK button is set to dismiss the dialog but starts hidden.
        hidePositiveButton()
    }

    override fun onStart() {
        super.onStart()
        // Copying the delegated property into a local lets Kotlin smart-cast it to non-null. The
        // first read here also triggers the lazy lookup, which may dismiss the dialog.
        val promoCode = promoCode
        if (promoCode != null) {
            presenter.usePromocode(promoCode)
        }
    }

    override fun onStartUsingPromocode() {
        showLoadingLayout()
    }

    /**
     * For example, with likePoints 50 the snackbar reads "<you_have_gotten> " followed by "50" in
     * the accent color and the crystal image span. It is passed 5000 as its duration argument, and
     * the dialog then closes.
     */
    override fun onSuccess(benefits: GotBenefits) {
        val likePoints = benefits.likePoints
        val string1 = getString(R.string.you_have_gotten)
        val image = VectorDrawableCompatHelper.get(R.drawable.ic_crystal_accent_24dp, this)
        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append(string1)
        stringBuilder.append(" ")
        stringBuilder.append(SpannableTools.color(likePoints.toString(), ContextCompat.getColor(context, R.color.accent)))
        stringBuilder.append(SpannableTools.likeSpannable(image))
        showSnackbar(stringBuilder, 5000)
        dismiss()
    }

    /**
     * Every error branch but a connection error, which offers a retry, dismisses the dialog.
     */
    override fun onFailure(error: CheckPromocodeView.Error) {
        when (error) {
            CheckPromocodeView.Error.BACKEND_EXCEPTION -> {
                showSnackbar(R.string.msg_backend_error)
                dismiss()
            }
            CheckPromocodeView.Error.NO_FREE_SLOTS -> {
                showSnackbar(R.string.promo_code_limit_exited)
                dismiss()
            }
            CheckPromocodeView.Error.NO_SUCH_PROMO_CODE -> {
                showSnackbar(R.string.no_such_promo_code)
                dismiss()
            }
            CheckPromocodeView.Error.ALREADY_USED -> {
                showSnackbar(R.string.promo_code_already_used)
                dismiss()
            }
            CheckPromocodeView.Error.IS_NOT_ACTIVE -> {
                showSnackbar(R.string.promo_code_is_not_active)
                dismiss()
            }
            CheckPromocodeView.Error.IO_EXCEPTION -> {
                // Retry redeems the same promo code again.
                setMessageButtonClickListener(View.OnClickListener { promoCode?.let { presenter.usePromocode(it) } })
                setMessageText(R.string.msg_connection_error)
                setMessageButtonText(R.string.retry)
                showMessageLayout()
            }
            CheckPromocodeView.Error.SMT_WENT_WRONG -> {
                showSnackbar(R.string.msg_something_went_wrong)
                dismiss()
            }
        }
    }

    /**
     * The dialog has no title.
     */
    override val title: Nothing? = null
}
