/*
 * Shows the boost products list and switches a ViewAnimator between that list and a status panel
 * that shows progress, errors and a retry button. The shared purchases presenter drives it through
 * the view callbacks: a load start shows progress, an error shows a message, and loaded data fills
 * the adapter and shows the list. A buy tap either consumes the item or buys it, and buying may
 * first ask for confirmation when it would replace a higher-ranked, non-persistent access level.
 * initViews must run before any callback, because the panel holder and the adapter are created
 * there.
 */
package com.prinevo.sociali.activities.purchases.fragments.boosts

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.ViewAnimator

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.PresenterType
import com.prinevo.sociali.R
import com.prinevo.sociali.activities.purchases.entities.AbsPurchase
import com.prinevo.sociali.activities.purchases.entities.BoostPurchase
import com.prinevo.sociali.activities.purchases.entities.PurchasesItemsPack
import com.prinevo.sociali.activities.purchases.fragments.ActionLayoutHolder
import com.prinevo.sociali.activities.purchases.mvp.presenters.PurchasesPresenter
import com.prinevo.sociali.activities.purchases.mvp.views.PurchasesView
import com.prinevo.sociali.base.fragments.MvpBaseFragment
import com.prinevo.sociali.storage.MemoryCache

import kotlin.properties.Delegates

class BoostProductsFragment : MvpBaseFragment(), PurchasesView {

    /**
     * GLOBAL type with a tag lets every view that injects this tag share one presenter instance
     * and its loading state.
     */
    @InjectPresenter(tag = "LoadPurchasesPresenter", type = PresenterType.GLOBAL)
    lateinit var purchasesPresenter: PurchasesPresenter

    private val viewAnimator: ViewAnimator by findLazy(R.id.viewAnimator)
    private val recyclerView: RecyclerView by findLazy(R.id.recyclerView)
    private val contentLinearLayout: LinearLayout by findLazy(R.id.contentLinearLayout)

    /**
     * Reading this before initViews assigns it throws IllegalStateException, so adapter callbacks
     * must not arrive earlier.
     */
    private var adapter: BoostPurchasesAdapter by Delegates.notNull()
    private var actionLayoutHolder: ActionLayoutHolder? = null
    private var attentionDialog: AlertDialog? = null

    override fun createView() = inflate(R.layout.fragment_any_purchases)

    override fun initViews(view: View) {
        super.initViews(view)
        // The retry button reloads the whole purchases list through the presenter; it is only
        // shown for the retryable errors below.
        actionLayoutHolder = ActionLayoutHolder(view, View.OnClickListener {
            purchasesPresenter.loadPurchases()
        })
        adapter = object : BoostPurchasesAdapter(viewContext) {
            override fun onClickBuy(purchase: BoostPurchase, view: View, id: Int) {
                // A consumed item is bought again, for example a consumed boost goes through buy,
                // while an unconsumed one is consumed first via the presenter.
                if (purchase.isConsumed) {
                    // If no dialog is needed, the purchase starts at once; otherwise the same buy
                    // call runs only when the user accepts the dialog.
                    if (!confirmReplaceBoost(purchase, View.OnClickListener { purchasesPresenter.buy(baseActivity as AppCompatActivity, purchase, id) })) {
                        purchasesPresenter.buy(baseActivity as AppCompatActivity, purchase, id)
                    }
                } else {
                    purchasesPresenter.consume(purchase, id)
                }
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = true
    }

    fun showContent() {
        // indexOfChild only matches direct children, so the content layout must sit directly
        // inside the animator for this switch to work.
        viewAnimator.displayedChild = viewAnimator.indexOfChild(viewAnimator.findViewById(contentLinearLayout.id))
    }

    fun showActionLayout() {
        // Uses !!, so this throws if called before initViews has created the holder.
        viewAnimator.displayedChild = viewAnimator.indexOfChild(viewAnimator.findViewById(actionLayoutHolder!!.id()))
    }

    override fun onStartLoadingPurchases() {
        actionLayoutHolder?.showProgress()
        actionLayoutHolder?.setMessage(R.string.loadingPurchasesList)
        actionLayoutHolder?.hideButton()
        showActionLayout()
    }

    override fun onErrorLoadingPurchases(error: PurchasesView.LoadError) {
        actionLayoutHolder!!.hideProgress()
        when (error) {
            PurchasesView.LoadError.NOT_AVAILABLE -> {
                val errMsgStr = getString(R.string.purchaseAreNotAvailableOnYourDevice)
                // The accent-coloured emoticon is appended after the message with one space,
                // through TextUtils.concat, which keeps its span.
                val spannable = SpannableString(":((")
                spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.accent)), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                val msg = TextUtils.concat(errMsgStr, " ", spannable)

                actionLayoutHolder?.setMessage(msg)
                // No retry button is shown for this error, unlike the connection, store and server
                // cases.
                actionLayoutHolder?.hideButton()
            }
            // These three errors share one message and a repeat button whose click reloads the
            // list.
            PurchasesView.LoadError.CONNECTION_ERROR,
            PurchasesView.LoadError.PLAY_MARKET_ERROR,
            PurchasesView.LoadError.SERVER_ERROR -> {
                val errMsgStr = getString(R.string.failedToLoadPurchasesListTryAgain)
                val spannable = SpannableString(":((")
                spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.accent)), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                val msg = TextUtils.concat(errMsgStr, " ", spannable)
                actionLayoutHolder?.setMessage(msg)
                actionLayoutHolder?.setButtonText(R.string.repeat)
                actionLayoutHolder?.showButton()
            }
        }
        showActionLayout()
    }

    override fun onPurchasesLoaded(pack: PurchasesItemsPack) {
        // Only the boost part of the pack goes into this list; other product types in the pack are
        // ignored here.
        adapter.updateItems(pack.boostPurchases)
        showContent()
    }

    override fun onAlreadyBought(purchase: AbsPurchase<*>) {
        // Other purchase types are ignored; the matching row is redrawn from the purchase object
        // passed in.
        if (purchase is BoostPurchase) adapter.updateItem(purchase)
    }

    override fun onBuyingInterrupted() {

    }

    override fun onBuyingStep(step: PurchasesView.BuyingStep, willBeContinue: Boolean) {
    }

    override fun onBuyingComplete(pack: PurchasesView.CompleteBuyingPack) {
        if (pack.purchase is BoostPurchase) adapter.updateItem(pack.purchase)
    }

    // Returns true when a confirmation dialog was shown instead of buying right away
    private fun confirmReplaceBoost(purchase: BoostPurchase, listener: View.OnClickListener): Boolean {
        // Returns false when no access level data is cached or the current level is persistent.
        // Otherwise the dialog appears only when the active rank is strictly higher, e.g. active
        // rank 3 against product rank 2 asks, while equal ranks buy directly. Both the negative
        // button and the dismiss listener clear attentionDialog.
        MemoryCache.userAccessLevelProperties?.let { accessLevelProperties ->
            if (!accessLevelProperties.accessLevelState.isPersistent) {
                val activeAccessLevelProperty = accessLevelProperties.accessLevelProperties
                val purchaseAccessLevelProperty = purchase.product.accessLevelProperties
                if (activeAccessLevelProperty.rank > purchaseAccessLevelProperty.rank) {
                    attentionDialog = AlertDialog.Builder(baseActivity as Context)
                            .setMessage(R.string.are_you_sure_the_current_boost_will_be_replaced)
                            .setPositiveButton(R.string.accept, ConfirmClickListener(listener))
                            .setNegativeButton(R.string.dismiss) { dialog, which -> dialog.cancel(); dialog.dismiss();attentionDialog = null }
                            .setOnDismissListener { attentionDialog = null }
                            .show()
                    return true
                }
            }
        }
        return false
    }

    override fun onErrorBuying(error: PurchasesView.BuyError, purchase: AbsPurchase<*>) {
        // After a failed buy the row is redrawn from the returned purchase, so the item's current
        // state shows again.
        if (purchase is BoostPurchase) adapter.updateItem(purchase)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
