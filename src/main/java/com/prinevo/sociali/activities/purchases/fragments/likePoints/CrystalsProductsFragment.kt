/*
 * Shows the like-point products in a list and switches a ViewAnimator between that list and a
 * status panel that shows loading, errors and a retry button. The shared PurchasesPresenter drives
 * the screen through PurchasesView callbacks. onStartLoadingPurchases and onErrorLoadingPurchases
 * show the status panel, and onPurchasesLoaded fills the adapter and shows the list. Row taps come
 * back through LikePointsProductClickListener and go on to the presenter's buy or consume.
 * initViews must run before any callback, because adapter and actionLayoutHolder are lateinit.
 */
package com.prinevo.sociali.activities.purchases.fragments.likePoints

import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.ViewAnimator

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.PresenterType
import com.prinevo.sociali.R
import com.prinevo.sociali.activities.purchases.entities.AbsPurchase
import com.prinevo.sociali.activities.purchases.entities.LikePointsPurchase
import com.prinevo.sociali.activities.purchases.entities.PurchasesItemsPack
import com.prinevo.sociali.activities.purchases.fragments.ActionLayoutHolder
import com.prinevo.sociali.activities.purchases.mvp.presenters.PurchasesPresenter
import com.prinevo.sociali.activities.purchases.mvp.views.PurchasesView
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.base.fragments.MvpBaseFragment

class CrystalsProductsFragment : MvpBaseFragment(), LikePointsProductClickListener, PurchasesView {

    private lateinit var adapter: LikePointsPurchasesAdapter
    private lateinit var actionLayoutHolder: ActionLayoutHolder

    /**
     * With Moxy's GLOBAL type, every view that injects this same tag gets one shared presenter
     * instance.
     */
    @InjectPresenter(tag = "LoadPurchasesPresenter",
            type = PresenterType.GLOBAL)
    lateinit var purchasesPresenter: PurchasesPresenter

    private val recyclerView: RecyclerView by findLazy(R.id.recyclerView)
    private val contentLinearLayout: LinearLayout by findLazy(R.id.contentLinearLayout)
    private val viewAnimator: ViewAnimator by findLazy(R.id.viewAnimator)

    override fun createView(): View {
        return inflate(R.layout.fragment_any_purchases)
    }

    override fun initViews(view: View) {
        super.initViews(view)

        // The status panel's button reloads the purchases list, so it acts as the retry action
        // after a load error.
        actionLayoutHolder = ActionLayoutHolder(view) {
            purchasesPresenter.loadPurchases()
        }

        adapter = LikePointsPurchasesAdapter(activityLayoutInflater, this)

        with(recyclerView) {
            layoutManager = LinearLayoutManager(activity)
            // The qualified this is required because inside with(recyclerView) a bare `adapter`
            // would refer to the RecyclerView's own property.
            adapter = this@CrystalsProductsFragment.adapter
            isNestedScrollingEnabled = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The holder is tied to the destroyed view. initViews creates a new one when the view is
        // created again.
        actionLayoutHolder.onDestroy()
    }

    fun showContent() {
        with(viewAnimator) {
            // displayedChild takes a position and not an id, so the child is found by id and
            // turned into its index.
            val v = findViewById<View>(contentLinearLayout.id)
            displayedChild = indexOfChild(v)
        }
    }


    fun showActionLayout() {
        with(viewAnimator) {
            val v = findViewById<View>(actionLayoutHolder.id())
            displayedChild = indexOfChild(v)
        }
    }

    override fun onBuy(purchase: LikePointsPurchase, id: Int) {
        // A purchase that is not consumed is consumed rather than bought again. A new purchase
        // flow starts only once isConsumed is true.
        if (purchase.isConsumed) {
            purchasesPresenter.buy(baseActivity as AppCompatActivity, purchase, id)
        } else {
            purchasesPresenter.consume(purchase, id)
        }
    }

    override fun onConsume(purchase: LikePointsPurchase, id: Int) {
        purchasesPresenter.consume(purchase, id)
    }

    override fun onBuyingStep(step: PurchasesView.BuyingStep, willBeContinue: Boolean) {

    }

    override fun onStartLoadingPurchases() {
        actionLayoutHolder.showProgress()
        actionLayoutHolder.setMessage(R.string.loadingPurchasesList)
        actionLayoutHolder.hideButton()
        showActionLayout()
    }

    override fun onErrorLoadingPurchases(error: PurchasesView.LoadError) {
        actionLayoutHolder.hideProgress()

        fun applySad(msg: CharSequence) {
            val sad = SpannableString(":((")
            // The accent colour covers all three characters of ":((" and does not spread to text
            // added next to it.
            sad.setSpan(Colors.accent, 0, sad.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            actionLayoutHolder.setMessage(TextUtils.concat(msg, " ", sad))
        }

        // NOT_AVAILABLE leaves the panel with no button. Each of the other three errors shows a
        // repeat button that calls loadPurchases.
        when (error) {
            PurchasesView.LoadError.NOT_AVAILABLE -> {
                applySad(getString(R.string.purchaseAreNotAvailableOnYourDevice))
                actionLayoutHolder.hideButton()
            }
            PurchasesView.LoadError.PLAY_MARKET_ERROR,
            PurchasesView.LoadError.SERVER_ERROR,
            PurchasesView.LoadError.CONNECTION_ERROR -> {
                applySad(getString(R.string.failedToLoadPurchasesListTryAgain))
                actionLayoutHolder.setButtonText(R.string.repeat)
                actionLayoutHolder.showButton()
            }
        }

        showActionLayout()
    }

    override fun onPurchasesLoaded(pack: PurchasesItemsPack) {
        // Only the likePointsPurchases part of the pack is shown here. Other purchase types in the
        // pack are ignored.
        adapter.updateItems(pack.likePointsPurchases)
        showContent()
    }

    override fun onAlreadyBought(purchase: AbsPurchase<*>) {
        // Results for other purchase types come through the same view interface and are ignored.
        // Only the matching like-point row is refreshed.
        if ((purchase is LikePointsPurchase)) {
            adapter.updateItem(purchase)
        }
    }

    override fun onBuyingComplete(pack: PurchasesView.CompleteBuyingPack) {
        if ((pack.purchase is LikePointsPurchase)) {
            adapter.updateItem(pack.purchase)
        }
    }

    override fun onErrorBuying(error: PurchasesView.BuyError, purchase: AbsPurchase<*>) {
        // The row is refreshed after a failed buy too, so it is redrawn from the purchase's
        // current state.
        if ((purchase is LikePointsPurchase)) {
            adapter.updateItem(purchase)
        }
    }

    override fun onBuyingInterrupted() {}

}
